/*
 * Holds string helpers: an MD5 hex digest, and two phone number cleaners that reduce a number to
 * its digits for dialing or comparing. filterTelephoneAreaCode builds on filterTelephone, so it
 * uses the same separators and returns an empty string for null in the same way.
 */
package com.zalsanor.android.woo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串处理工具类
 */
public class StringFunctionUtils {

	private StringFunctionUtils() {
	}

	/**
	 * MD5 摘要（UTF-8 编码），32 位小写十六进制字符串；环信用户名为会员ID的 MD5
	 * 
	 * @param str 原文，为 null 时返回 null
	 */
	public static String MD5Encode(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The text is encoded as UTF-8 so that it gives the same digest whatever the
			// platform's default charset is.
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first, and the mask drops the sign
				// bits: byte -91 (0xA5) gives 'a' and then '5'.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so these are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 整理电话号码用于拨号：有多个号码时只取第一个，去掉数字以外的字符（保留开头的 +）
	 * 
	 * @param tel 电话号码，如 "0571-8888 8888/13800000000"
	 * @return 如 "057188888888"，tel 为 null 时返回空字符串
	 */
	public static String filterTelephone(String tel) {
		if (tel == null) {
			return "";
		}
		// Splits on ASCII or full-width commas and semicolons, slashes or enumeration commas, and
		// keeps only the first piece: "123/456" gives "123".
		String first = tel.trim().split("[,，;；/、]")[0];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < first.length(); i++) {
			char c = first.charAt(i);
			// A plus is kept only while nothing has been appended yet: "+86 138" gives "+86138",
			// but "1+2" gives "12".
			if ((c >= '0' && c <= '9') || (c == '+' && sb.length() == 0)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 去掉手机号前的国家代码（+86 或 86），并去掉数字以外的字符
	 * 
	 * @param tel 本机号码，如 "+8613800000000"
	 * @return 如 "13800000000"，tel 为 null 时返回空字符串
	 */
	public static String filterTelephoneAreaCode(String tel) {
		String number = filterTelephone(tel);
		if (number.startsWith("+")) {
			number = number.substring(1);
		}
		// A leading 0086 is always dropped. A bare 86 is dropped only when more than 11 digits
		// remain, so "8613800000000" (13 digits) gives "13800000000".
		if (number.startsWith("0086")) {
			number = number.substring(4);
		} else if (number.startsWith("86") && number.length() > 11) {
			number = number.substring(2);
		}
		return number;
	}
}
