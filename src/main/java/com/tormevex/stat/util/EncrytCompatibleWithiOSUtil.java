/*
 * Encrypts and decrypts bytes with single DES in CBC mode with PKCS5 padding. The key string's
 * bytes serve both as the DES key and as the initialization vector. encryptBytes and decrypt
 * mirror each other. encrypt takes String input, and decryptBase64ToString takes Base64 text and
 * returns a String.
 */
package com.tormevex.stat.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与iOS加密兼容的加密程序
 */

public class EncrytCompatibleWithiOSUtil {

	/**
	 * Both directions must use this same transformation for a round trip to give back the original
	 * bytes.
	 */
	public static final String CIPHER_TRANSFORMATION = "DES/CBC/PKCS5Padding";

	/**
	 * 解密
	 * 
	 * @param key DES key, also used as the IV
	 * @param data encrypted bytes
	 * @return decrypted bytes
	 * @throws Exception on any cipher failure
	 */
	public static byte[] decrypt(String key, byte[] data) throws Exception {
		try {
			SecureRandom sr = new SecureRandom();
			// key.getBytes() uses the platform default charset, and the same bytes also form the
			// IV, which DES-CBC needs to be exactly 8 bytes, so the key must encode to exactly 8
			// bytes or init throws.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher
					.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(
							key.getBytes()));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Any failure, such as a wrong key length or bad padding from a wrong key, surfaces as
			// a plain Exception wrapping the original cause.
			throw new Exception(e);
		}
	}

	/**
	 * base64 decrypt
	 * 
	 * @param key DES key, also used as the IV
	 * @param baseData Base64 encoded encrypted data
	 * @return the decrypted text, or an empty string on failure
	 */
	public static String decryptBase64ToString(String key, String baseData) {
		try {
			// The text is Base64-decoded, decrypted, then turned into a String with the default
			// charset; any failure falls through to return "", so callers cannot tell a failure
			// from an empty plaintext.
			byte[] result = decrypt(key, Base64.decode(baseData.getBytes(), Base64.DEFAULT));
			return new String(result);
		} catch (Exception e) {

		}
		return "";
	}
	
	public static byte[] encrypt(String key, String content) throws Exception {
		return encryptBytes(key, content.getBytes());
	}

	public static byte[] encryptBytes(String key, byte[] data)
			throws Exception {
		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher
					.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(
							key.getBytes()));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

}
