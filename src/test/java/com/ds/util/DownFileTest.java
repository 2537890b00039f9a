/*
 * Checks DownFile.getFile in two forms. A file inside a temp directory must be copied byte for
 * byte into the response with an attachment header, while a name that climbs out of the directory,
 * or a missing file, gives false and writes nothing.
 */
package com.ds.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 下载：文件按字节写入响应并带附件文件名；目录之外的文件被拒绝
 */
public class DownFileTest {

	/** spring-test 的 setContentType 需要 spring-web，故只记下类型 */
	static class Response extends MockHttpServletResponse {
		String type;

		public void setContentType(String type) {
			this.type = type;
		}
	}

	@Test
	public void sendsFileAsAttachment() throws Exception {
		File dir = Files.createTempDirectory("down").toFile();
		// Zero, a byte above 127 and a newline would expose any text conversion.
		byte[] data = { 1, 2, 0, (byte) 200, '\n' };
		Files.write(new File(dir, "f.bin").toPath(), data);
		// The outside file really exists next to the directory, so its refusal comes from its
		// location and not from absence.
		Files.write(new File(dir.getParentFile(), dir.getName() + "-secret.txt").toPath(), data);

		Response resp = new Response();
		assertTrue(DownFile.getFile(dir.getPath() + "/f.bin", "报表.bin", resp, "UTF-8"));
		assertArrayEquals(data, resp.getContentAsByteArray());
		assertTrue(resp.getHeader("Content-Disposition").startsWith("attachment;"));

		Response no = new Response();
		assertFalse(DownFile.getFile(dir.getPath(), "../" + dir.getName() + "-secret.txt", "x.txt", no, "UTF-8"));
		assertFalse(DownFile.getFile(dir.getPath(), "missing.bin", "x.txt", no, "UTF-8"));
		assertEquals(0, no.getContentAsByteArray().length);
	}
}
