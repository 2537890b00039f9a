package com.ds.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Converts Chinese characters to pinyin: getFullSpell, getFirstSpell.
 */
public class CnToSpell {
	/**
	 * Lowercase, without tone marks, with ü written as v.
	 */
	static HanyuPinyinCaseType caseType = HanyuPinyinCaseType.LOWERCASE;
	static HanyuPinyinToneType toneType = HanyuPinyinToneType.WITHOUT_TONE;
	static HanyuPinyinVCharType charType = HanyuPinyinVCharType.WITH_V;

	/**
	 * Whether the character is a Chinese ideograph.
	 * 
	 * @param cn
	 * @return boolean
	 */
	private static boolean isCnChar(char cn) {
		// Only the basic CJK Unified Ideographs range U+4E00 to U+9FA5 is converted. Full-width
		// punctuation, Latin letters and extension ideographs are copied unchanged.
		return Character.toString(cn).matches("[\\u4E00-\\u9FA5]+");
	}

	/**
	 * Full pinyin of each Chinese character.
	 * 
	 * @param cnStr
	 * @return String
	 */
	public static String getFullSpell(String cnStr) {
		return getSpell(cnStr, true);
	}

	/**
	 * First letter of the pinyin of each Chinese character.
	 * 
	 * @param cnStr
	 * @return String
	 */
	public static String getFirstSpell(String cnStr) {
		return getSpell(cnStr, false);
	}

	/**
	 * Converts Chinese characters to pinyin; other characters are kept.
	 * 
	 * @param cnStr
	 * @param fullType
	 * @return String
	 */
	private static String getSpell(String cnStr, boolean fullType) {
		// Null, empty and whitespace-only input is returned unchanged, not trimmed.
		if (cnStr == null || "".equals(cnStr.trim())) {
			return cnStr;
		}
		char[] chars = cnStr.toCharArray();
		HanyuPinyinOutputFormat output = new HanyuPinyinOutputFormat();

		output.setCaseType(caseType);
		output.setToneType(toneType);
		output.setVCharType(charType);

		StringBuffer retuBuf = new StringBuffer();
		try {
			String[] pinyin = null;
			int len = chars.length;
			for (int i = 0; i < len; i++) {
				if (isCnChar(chars[i])) {
					// A character with several readings returns several entries. Only the first is
					// used, so the pronunciation is not chosen from context.
					pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i],
							output);
					if (fullType) {
						retuBuf.append(pinyin[0]);
					} else {
						// First-letter mode adds exactly one letter for each ideograph.
						retuBuf.append(pinyin[0].charAt(0));
					}
				} else {
					retuBuf.append(chars[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e1) {
			// On this exception the characters converted so far are still returned.
			e1.printStackTrace();

		}
		return retuBuf.toString();
	}

	/**
	 * Hex string of the bytes of the string in the default charset.
	 * @param cnStr
	 * @return String
	 */
	public static String getCnASCII(String cnStr) {
		StringBuffer retuBuf = new StringBuffer();
		// Uses the platform default charset, so the same text can give different output on
		// different machines.
		byte[] bGBK = cnStr.getBytes();
		for (int i = 0; i < bGBK.length; i++) {
		    // mask to treat the byte as unsigned 0-255
			retuBuf.append(Integer.toHexString(bGBK[i] & 0xff));
		}
		return retuBuf.toString();
	}

	public static void main(String[] args) {
		String str = null;

		str = "\u4e2d\u83ef\u6c11\u570b\u94f6\u884c\uff1a\u81ea\u884c\u8f66\uff0c" +
				"\u5185 \u5bb9 \u7ba1 \u7406 \u7cfb \u7edf \u4e2d \u7684 \u81ea \u5b9a \u4e49 \u680f \u76ee\uff01";
		System.out.println(getFullSpell(str));
		System.out.println(getFirstSpell(str));
		System.out.println(getSpell(str,false)); 


	}
}
