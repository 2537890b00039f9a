/*
 * Parses in-memory XML. getChildsText must map each matched node's children by tag name and keep
 * surrounding spaces, while getNodeValue must return trimmed texts in document order and an empty
 * array when nothing matches.
 */
package com.ds.util;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

/**
 * 单点登录 XML：按 XPath 取子节点文本与节点值
 */
public class SSOXMLParserTest {

	@Test
	public void childTextsAndNodeValues() {
		SSOXMLParser p = new SSOXMLParser(new StringReader(
				"<sso><user><id>1</id><name> 张三 </name></user><user><id>2</id><name>李四</name></user></sso>"));
		ArrayList list = p.getChildsText("/sso/user");
		assertEquals(2, list.size());
		assertEquals("2", ((Map) list.get(1)).get("id"));
		assertEquals(" 张三 ", ((Map) list.get(0)).get("name"));
		assertArrayEquals(new String[] { "张三", "李四" }, p.getNodeValue("/sso/user/name"));
		assertEquals(0, p.getNodeValue("/sso/none").length);
	}
}
