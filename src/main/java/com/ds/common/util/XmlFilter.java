/*
 * Replaces each code point outside the XML 1.0 Char range with a space. When onlyWord is true this
 * happens only in text containing Word-style HTML markers such as class="MsoNormal" or mso-
 * attributes.
 */
package com.ds.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Title:XmlFilter
 * </p>
 * <p>
 * Description: 该类用于过滤字符串中的非法字符
 * </p>
 */
public class XmlFilter {
	public XmlFilter() {
	}

	/**
	 * 过滤字符串中的非法字符
	 * 
	 * @param strText
	 * @param onlyWord
	 * @return
	 */
	public String filterIllegalCharacter(String strText, boolean onlyWord) {
		if (onlyWord) {
			if (judgeWord(strText))
				return (filter(strText));
			// Text without Word markers, including null, is returned unchanged.
			return (strText);
		}
		return (filter(strText));
	}

	/**
	 * 判断是否有MicroSoft Word文本的标志
	 * 
	 * @param strText
	 * @return
	 */
	private boolean judgeWord(String strText) {
		// 匹配带有Word样式标记的HTML标签的正则表达式
		String regEx = "((?i)<\\w[^>]*(( class=\"?MsoNormal\"?)|(=\"mso-)|( mso-)))";
		if (strText == null)
			return (false);
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(strText);

		// 找到Word文本标记
		if (m.find())
			return (true);
		return (false);
	}

	/**
	 * 过滤非法字符
	 * 
	 * @param strText
	 * @return
	 */
	private String filter(String strText) {
		// Null or whitespace-only text becomes "", so a null input with onlyWord false returns "".
		if (strText == null || strText.trim().length() == 0)
			return ("");

		// 将非法字符替换为空格
		for (int i = 0; i < strText.length(); i++) {
			// An invalid code point becomes one space, so a surrogate pair shrinks by one char. A
			// valid pair is skipped whole by moving i past its low surrogate, and "a", U+0001, "b"
			// becomes "a b".
			int ch = strText.codePointAt(i);
			int len = Character.charCount(ch);

			// 不是合法字符
			if (!isChar(ch))
				strText = strText.substring(0, i) + " " + strText.substring(i + len);
			else
				i += len - 1;
		}
		return (strText);
	}

	/**
	 * 是否是合法字符
	 * 
	 * @param ucs4char
	 * @return
	 */
	private boolean isChar(int ucs4char) {
		// These ranges follow the XML 1.0 Char production, which leaves out the surrogate block,
		// U+FFFE and U+FFFF, so an unpaired surrogate is replaced.
		if ((ucs4char >= 0x20 && ucs4char <= 0xD7FF) || ucs4char == 0x0A
				|| ucs4char == 0x09 || ucs4char == 0x0D
				|| (ucs4char >= 0xE000 && ucs4char <= 0xFFFD)
				|| (ucs4char >= 0x10000 && ucs4char <= 0x10FFFF))
			return (true);
		return (false);
	}

	/**
	 * 主函数
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
	}
}
