/*
 * Starts a JDK HttpServer on a free loopback port whose /echo handler replies with the request
 * method, the decoded query and the decoded body, joined by spaces. The tests then check what
 * HttpBLF.sendGet and sendPost return with parameters, with none, for an unknown path and for a
 * refused connection.
 */
package com.ds.util;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * GET 与 POST 调用，由 127.0.0.1 上的 HttpServer 应答（回显方法、查询串和请求体）
 */
public class HttpBLFTest {
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			String q = ex.getRequestURI().getRawQuery();
			java.io.ByteArrayOutputStream in = new java.io.ByteArrayOutputStream();
			// Reads the body one byte at a time until end of stream; an empty body gives an empty
			// string.
			for (int c; (c = ex.getRequestBody().read()) >= 0;)
				in.write(c);
			String body = new String(in.toByteArray(), "UTF-8");
			// URLDecoder turns both %20 and + into a space, so "张 三" compares equal whichever form
			// HttpBLF sends; a null query becomes empty.
			byte[] out = (ex.getRequestMethod() + " " + URLDecoder.decode(q == null ? "" : q, "UTF-8") + " "
					+ URLDecoder.decode(body, "UTF-8")).getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static HashMap<String, String> map(String k, String v) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put(k, v);
		return m;
	}

	@Test
	public void getAndPost() {
		HttpBLF h = new HttpBLF();
		assertEquals("GET name=张 三&x=2 ", h.sendGet(base + "/echo?x=2", map("name", "张 三")));
		assertEquals("POST  name=张 三", h.sendPost(base + "/echo", map("name", "张 三")));
		// No context matches /missing, so the server answers 404, for which sendGet must return
		// "error". Nothing listens on port 1, and sendPost must return an empty string.
		assertEquals("error", h.sendGet(base + "/missing", map("a", "1")));
		assertEquals("", h.sendPost("http://127.0.0.1:1/echo", map("a", "1")));
	}

	@Test
	public void noParameters() {
		// With empty maps, GET sends no query and POST sends no body, leaving the method and two
		// spaces.
		assertEquals("GET  ", new HttpBLF().sendGet(base + "/echo", new HashMap()));
		assertEquals("POST  ", new HttpBLF().sendPost(base + "/echo", new HashMap()));
	}
}
