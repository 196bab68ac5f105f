package com.zalsanor.android.woo.util.security;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/CBC/NoPadding），用于登录名、密码等敏感参数。
 * 明文按 UTF-8 编码后用空格补足到 16 字节的整数倍；服务器用相同的密钥和向量解密后去掉结尾空格。
 * 用法：MCrypt.bytesToHex(new MCrypt().encrypt(text))
 */
public class MCrypt {

	private static final String KEY = "wooappsecretkey1";
	private static final String IV = "wooappinitvector";

	private final SecretKeySpec keySpec;
	private final IvParameterSpec ivSpec;

	public MCrypt() {
		try {
			keySpec = new SecretKeySpec(KEY.getBytes("UTF-8"), "AES");
			ivSpec = new IvParameterSpec(IV.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加密
	 * 
	 * @param text 明文，空字符串得到空的密文
	 * @return 密文
	 */
	public byte[] encrypt(String text) throws Exception {
		byte[] plain = text.getBytes("UTF-8");
		int length = (plain.length + 15) / 16 * 16;
		byte[] padded = Arrays.copyOf(plain, length);
		Arrays.fill(padded, plain.length, length, (byte) ' ');
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(padded);
	}

	/**
	 * 字节数组转小写十六进制字符串，data 为 null 时返回 null
	 */
	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
