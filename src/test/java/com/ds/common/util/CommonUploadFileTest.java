package com.ds.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * 上传：把 multipart 请求中的文件存入目录，并读出普通表单域
 */
public class CommonUploadFileTest {

	private static MockHttpServletRequest multipart(String field, String name, byte[] data) throws Exception {
		String b = "----upl" + System.nanoTime();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n标题\r\n").getBytes("UTF-8"));
		if (field != null) {
			out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + name
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(data);
			out.write("\r\n".getBytes());
		}
		out.write(("--" + b + "--\r\n").getBytes());
		// spring-test 的 setContentType 需要 spring-web，故直接覆盖 getContentType
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/up") {
			public String getContentType() {
				return "multipart/form-data; boundary=" + b;
			}
		};
		req.setContent(out.toByteArray());
		return req;
	}

	@Test
	public void savesFileAndReadsField() throws Exception {
		File dir = Files.createTempDirectory("upl").toFile();
		byte[] data = { 0, 1, 2, (byte) 255, '\r', '\n', 3 };
		CommonUploadFile up = new CommonUploadFile(dir.getPath(), null);
		assertTrue(up.uploadFile(multipart("f1", "a.bin", data)));
		assertArrayEquals(new String[] { "a.bin" }, up.getAllFileName());
		assertEquals(data.length, up.getFileSize());
		assertEquals("标题", up.getFormValue("title"));
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.bin").toPath()));

		CommonUploadFile none = new CommonUploadFile(dir.getPath(), null);
		assertFalse(none.uploadFile(multipart(null, null, null)));
		assertEquals("标题", none.getFormValue("title"));
	}
}
