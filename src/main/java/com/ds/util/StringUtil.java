package com.ds.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 是否为空：null、空串或只含空白
	 * @param str String
	 * @return boolean
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 替换全部出现的字符串（按原文替换，不作正则处理）
	 * @param src 原字符串
	 * @param from 要替换的字符串
	 * @param to 替换成的字符串
	 * @return 替换后的字符串
	 */
	public static String replace(String src, String from, String to) {
		// An empty from returns src unchanged; String.replace with an empty target would insert to
		// between every character.
		if (src == null || from == null || from.length() == 0) {
			return src;
		}
		// A null to deletes every match.
		return src.replace(from, to == null ? "" : to);
	}

	/**
	 * 去掉字符串中的HTML标签
	 * @param str String
	 * @return String
	 */
	public static String stripHtml(String str) {
		if (str == null) {
			return "";
		}
		// [^>]* stops at the first '>', so "<a><b>x" becomes "x"; a lone '<' with no closing '>'
		// is kept.
		return str.replaceAll("<[^>]*>", "");
	}
}
