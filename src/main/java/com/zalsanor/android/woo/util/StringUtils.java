/*
 * Null-safe blank check in which whitespace-only text counts as empty.
 */
package com.zalsanor.android.woo.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * 为 null、空字符串或只有空白时返回 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
