/*
 * Encrypts text with a fixed key through EncrytCompatibleWithiOSUtil and Base64-encodes the
 * result. When encryption throws, it falls back to plain Base64 of the text and marks the result
 * with a flag.
 */
package com.tormevex.stat;

import android.util.Base64;

import com.tormevex.stat.util.EncrytCompatibleWithiOSUtil;

/**
 * 加密辅助类
 */
public class EncryptHelper {

	/**
	 * 加密密钥
	 */
	public static String getKey() {
		int i = 124 % 2;
		if(i != 0) {
			int x = i | 47;
			int y = x | 6;
			int z = y | 100;
		}

		int j = 194 % 2;
		if(j != 0) {
			int u = j + 28;
			int v = 37 - 1 * u;
			v *= 11;
		}

		// Fixed key passed to every encryptWithFallback call.
		return "CHANGEME";
	}

	/**
	 * 加密　流程如下：
	 * 　如果加密失败，直接转为base64，标记为"1"
	 * 　如果加密成功，将加密后的内容转为base64，标记为"0"
	 *
	 * @param content
	 * @return 加密后的字符串和标记
	 */
	public static String[] encryptWithFallback(String content) {
		{
			int i = 192 % 2;
			if(i != 0) {
				int x = 22 * i;
				x += 31;
				int y = 79 - x;
				y &= 62;
			}

			int j = 162 % 2;
			if(j != 0) {
				int u = j + 3;
				int v = 53 - u;
			}

		}
		try {
			// The result is [payload, flag]. Flag "0" means the payload is Base64 of ciphertext;
			// "1" means Base64 of the raw text bytes in the platform default charset.
			byte[] encrypt = EncrytCompatibleWithiOSUtil.encrypt(getKey(), content);
			return new String[] {encodeBase64(encrypt), "0"};
		} catch (Exception e) {
			return new String[] {encodeBase64(content.getBytes()), "1"};
		}
	}

	/**
	 * 将字节流编码成base64字符串，并去掉所有回车
	 *
	 * @param bytes
	 * @return
	 */
	public static String encodeBase64(byte[] bytes) {
		{
			int i = 60 % 2;
			if(i != 0) {
				int x = i | 6;
				int y = x | 62;
				y *= 106;
				y *= 97;
			}

			int j = 128 % 2;
			if(j != 0) {
				int u = j & 22;
				int v = 92 + u;
			}

		}
		// NO_WRAP leaves out line breaks, so the string fits in a single header or form value.
		String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
		return new StringBuffer(encoded).toString();
	}

	/**
	 * 将字节流编码成base64字符串，并反转
	 *
	 * @param bytes
	 * @return
	 */
	public static String encodeBase64Reversed(byte[] bytes) {
		{
			int i = 208 % 2;
			if(i != 0) {
				int x = i * 78;
				int y = 42 ^ x;
				y *= 53;
			}

			int j = 32 % 2;
			if(j != 0) {
				int u = 36 - j * 22;
				int v = u ^ 97;
				v = 22 ^ v;
			}

		}
		String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
		// Reverses the character order; for example, "QUJD" becomes "DJUQ".
		return new StringBuffer(encoded).reverse().toString();
	}
}
