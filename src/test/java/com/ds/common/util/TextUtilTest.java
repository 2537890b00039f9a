package com.ds.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 文本工具：拼音、身份证号、XML 非法字符
 */
public class TextUtilTest {

	@Test
	public void pinyin() {
		assertEquals("zuzhijigou-A1", CnToSpell.getFullSpell("组织机构-A1"));
		assertEquals("zzjg-A1", CnToSpell.getFirstSpell("组织机构-A1"));
	}

	@Test
	public void idNumberFacts() {
		Verifier v = new Verifier("340104199003071235");
		assertEquals("安徽", v.getProvince());
		assertEquals("1990-03-07", v.getBirthday());
		assertTrue(v.isMan());
		assertEquals("5", Verifier.getCheck_digit18("340104199003071235"));
		assertNull(new Verifier("340104199003071234").getAreaNum());

		Verifier old = new Verifier("110101900101022");
		assertEquals("北京", old.getProvince());
		assertEquals("1990-01-01", old.getBirthday());
		assertFalse(old.isMan());
		assertEquals("110101199001010226", Verifier.IDCardNO15To18("110101900101022"));
		assertEquals("", Verifier.IDCardNO15To18("11010190010102X"));
	}

	@Test
	public void editArrayKeepsTrailingLine() {
		assertArrayEquals(new String[] { "a", "b", "" }, Convert.getEditStringArray("a\r\nb\r\n"));
	}

	@Test
	public void illegalXmlCharacters() {
		XmlFilter f = new XmlFilter();
		assertEquals("a b c\t😀", f.filterIllegalCharacter("a\u0001b\uFFFEc\t😀", false));
		assertEquals("a\u0001b", f.filterIllegalCharacter("a\u0001b", true));
		assertEquals("<p class=MsoNormal>x </p>", f.filterIllegalCharacter("<p class=MsoNormal>x\u000B</p>", true));
	}
}
