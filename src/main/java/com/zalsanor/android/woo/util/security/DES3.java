package com.zalsanor.android.woo.util.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding），结果为 Base64（不换行）；用于签到领取工资的参数
 */
public class DES3 {

	private static final String SECRET_KEY = "woo3deskeyforsignin2015!";
	private static final String IV = "01234567";
	private static final String ENCODING = "UTF-8";

	private DES3() {
	}

	/**
	 * 加密
	 * 
	 * @param plainText 明文
	 * @return Base64 编码的密文；加密失败时为 null
	 */
	public static String encode(String plainText) {
		try {
			DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
			SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV.getBytes(ENCODING)));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(ENCODING));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
