/*
 * Runs one body of checks on two same-named class pairs from different packages by calling their
 * methods reflectively. XmlHandle writes a file, selects, updates, inserts and deletes elements by
 * XPath, then reads the result back as a string. XMLProperties reads dotted and XPath names, lists
 * child names, and writes plain and CDATA values that a fresh instance must read back.
 */
package com.ds.util.dom4j;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/**
 * XmlHandle 与 XMLProperties 的两份拷贝（com.ds.util.dom4j 与 com.ds.workflow.util.dom4j）：
 * 读、查、改、增、删元素，取与设属性
 */
public class XmlCopiesTest {

	/**
	 * Invokes the first public method with the given name and argument count; parameter types are
	 * not compared.
	 */
	private static Object call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(o, args);
		throw new NoSuchMethodException(name);
	}

	private static void xmlHandle(Class<?> cls) throws Exception {
		Object h = cls.newInstance();
		String f = File.createTempFile("xmlh", ".xml").getPath();
		assertEquals(true, call(h, "saveXml", f, "<root><a>甲</a><list><i>1</i><i>2</i></list></root>"));
		assertEquals("甲", call(h, "selectElementByFile", f, "/root/a"));
		assertEquals(2, ((List) call(h, "selectElementesByFile", f, "/root/list/i")).size());
		assertEquals(true, call(h, "updateElementByFile", f, "/root/a", "乙"));
		// The String[] is passed as one argument, and the later select of /root/b expecting 丙
		// confirms the insert.
		assertEquals(true, call(h, "insertElementByFile", f, "/root", new String[] { "b", "丙" }));
		assertEquals(true, call(h, "deleteElementByFile", f, "/root/list", "i"));
		String xml = (String) call(h, "readXml", f);
		assertEquals("乙", call(h, "selectElementByString", xml, "/root/a"));
		assertEquals("丙", call(h, "selectElementByString", xml, "/root/b"));
		assertEquals(0, ((List) call(h, "selectElementesByString", xml, "/root/list/i")).size());
		// Inserting under a path that matches nothing must return false.
		assertEquals(false, call(h, "insertElementByFile", f, "/root/none", new String[] { "c", "x" }));
	}

	private static void xmlProperties(Class<?> cls) throws Exception {
		File f = File.createTempFile("xmlp", ".xml");
		java.nio.file.Files.write(f.toPath(), "<conf><db><name>ds</name><port>3306</port></db></conf>".getBytes("UTF-8"));
		Object p = cls.getConstructor(String.class).newInstance(f.getPath());
		assertEquals("ds", call(p, "getProperty", "db.name"));
		assertEquals("3306", call(p, "getProperty", "/conf/db/port"));
		assertArrayEquals(new String[] { "name", "port" }, (String[]) call(p, "getChildrenProperties", "db"));
		call(p, "setProperty", "db.name", "新库");
		call(p, "setCDATAProperty", "db.port", "<3307>");
		// A new instance rereads the file, so the values below show both setters were written to
		// disk.
		Object again = cls.getConstructor(String.class).newInstance(f.getPath());
		assertEquals("新库", call(again, "getProperty", "db.name"));
		assertEquals("<3307>", call(again, "getProperty", "db.port"));
		// A missing property reads as an empty string, not null.
		assertEquals("", call(again, "getProperty", "db.none"));
	}

	@Test
	public void bothCopiesWork() throws Exception {
		xmlHandle(XmlHandle.class);
		xmlHandle(com.ds.workflow.util.dom4j.XmlHandle.class);
		xmlProperties(XMLProperties.class);
		xmlProperties(com.ds.workflow.util.dom4j.XMLProperties.class);
	}
}
