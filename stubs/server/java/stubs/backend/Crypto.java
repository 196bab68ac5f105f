// Stand-in for the app's backend: the two ciphers the app uses on some form fields, read back here.
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decoders for the fields the app encrypts: MCrypt (AES/CBC/NoPadding, space padded, lowercase hex) and
 * DES3 (DESede/CBC/PKCS5Padding, Base64). Both return null for a value that is absent or does not decode.
 */
public final class Crypto {

	private static final String MCRYPT_KEY = "wooappsecretkey1";
	private static final String MCRYPT_IV = "wooappinitvector";
	private static final String DES3_KEY = "woo3deskeyforsignin2015!";
	private static final String DES3_IV = "01234567";

	private Crypto() {
	}

	/** Hex of an MCrypt cipher text -> the plain text, without the space padding. */
	public static String mdecrypt(String hex) {
		if (hex == null || hex.isEmpty() || hex.length() % 32 != 0) {
			return null;
		}
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(MCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(MCRYPT_IV.getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			return null;
		}
	}

	/** Base64 of a DES3 cipher text -> the plain text. */
	public static String des3Decode(String base64) {
		if (base64 == null || base64.isEmpty()) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
					new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.UTF_8)));
			byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
