package com.ds.apachelog.properties;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * 读、改、删属性并写回文件
 */
public class ParserPropertiesTest {

	@Test
	public void readChangeRemoveWrite() throws Exception {
		File f = File.createTempFile("props", ".properties");
		Files.write(f.toPath(), "a=1\nb=2\n".getBytes("ISO-8859-1"));
		ParserProperties p = new ParserProperties(f.getPath());
		assertEquals("1", p.getProperties("a"));
		p.setProperties("a", "10");
		p.setProperties("c", "中文");
		p.removeProperties("b");
		File out = new File(f.getPath() + ".out");
		p.writeProperties(out.getPath());

		ParserProperties q = new ParserProperties(out.getPath());
		assertEquals("10", q.getProperties("a"));
		assertEquals("中文", q.getProperties("c"));
		assertNull(q.getProperties("b"));
	}
}
