/*
 * Encodes a URL's query text. encodeUrlParam DES-encrypts it with a built-in key, Base64-encodes
 * and URI-escapes it, and tags it with ydet=1. If that fails it falls back to reversed Base64
 * tagged ydet=2, and then to plain escaping. appendEncodedQuery applies this to the part after the
 * first '?', and encryptDesWithKey encrypts with a caller-supplied key.
 */
package com.tormevex.sdk.other;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class UrlEncryptor {
	public static String encodeUrlParam(String url) {
		{ int sc = 148 % 2; if(sc != 0) { sc += 104; sc += 42; } }
		{ int sc = 98 % 2; if(sc != 0) { sc |= 50; sc ^= 23; } }

		String encryptedUrl = "";
		try {
			// Any exception from building the key or encrypting, not just an encoding error,
			// switches to the reversed-Base64 branch.
			encryptedUrl = Uri.encode(base64(encryptDes(url)));
			// The marker is appended after escaping, so it stays a literal &ydet=1 parameter.
			return encryptedUrl+"&ydet=1";

		} catch (Exception e1) {

			try {
				encryptedUrl = Uri.encode(base64Reversed(url.getBytes("utf-8")));
				return encryptedUrl+"&ydet=2";
			} catch (UnsupportedEncodingException e) {
				// A null url is not caught here: getBytes throws NullPointerException, which
				// propagates to the caller.
				return Uri.encode(url);
			}
		}
	}

	public static String appendEncodedQuery(String url) {
		{ int sc = 252 % 2; if(sc != 0) { sc = 36 ^ sc; sc *= 19; sc |= 29; sc |= 76; } }
		{ int sc = 224 % 2; if(sc != 0) { sc |= 9; sc -= 9; sc *= 108; sc = 92 - sc; sc = 47 - sc; sc = 65 - sc; } }

		String amp = "";
		int index = url.indexOf("?");
		// index > 0 skips URLs without a '?' and those that start with one; e.g. "a?x=1" keeps
		// "a?" and encodes "x=1".
		if(index > 0){
			url =  url.substring(0,1 + index) + amp+ encodeUrlParam(url.substring(1+index));
		}
		return url;
	}

	public static byte[] encryptDes(String str) throws Exception {
		{ int sc = 24 % 2; if(sc != 0) { sc = 77 ^ sc; sc = 109 - sc; sc = 3 - sc; } }
		{ int sc = 62 % 2; if(sc != 0) { sc *= 44; sc = 62 - sc; } }

		SecureRandom sr = new SecureRandom();
		SecretKey key = defaultDesKey();
		// "DES" without a mode takes the provider's default mode and padding.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		return cipher.doFinal(str.getBytes("utf-8"));
	}

	private static SecretKey createDesKey(String key) throws Exception {
		{ int sc = 52 % 2; if(sc != 0) { sc |= 58; sc = sc ^ 60; sc = sc | 98; sc = 5 - sc; } }
		{ int sc = 102 % 2; if(sc != 0) { sc = sc ^ 98; sc = 100 - sc; sc = 74 & sc; sc += 37; sc *= 118; } }

		// DESKeySpec needs at least 8 bytes and uses only the first 8, and key.getBytes uses the
		// platform's default charset.
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
		return SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
	}
	public static String base64Reversed(byte[] bytes) {
		{ int sc = 6 % 2; if(sc != 0) { sc *= 83; sc = 13 - sc; } }
		{ int sc = 56 % 2; if(sc != 0) { sc = 92 & sc; sc += 63; } }

		// Base64.DEFAULT wraps lines at 76 characters and ends with a newline; Uri.encode escapes
		// these later.
		String encodeStr = Base64.encodeToString(bytes,Base64.DEFAULT);
		// Reversing the whole string, newlines included, scrambles it without changing its length.
		return new StringBuffer(encodeStr).reverse().toString();
	}

	public static String base64(byte[] bytes) {
		{ int sc = 62 % 2; if(sc != 0) { sc += 88; sc = 69 | sc; } }
		{ int sc = 104 % 2; if(sc != 0) { sc *= 82; sc = sc & 120; sc = 53 + sc; sc *= 52; sc |= 86; } }

		String encodeStr = Base64.encodeToString(bytes,Base64.DEFAULT);
		// The StringBuffer round trip returns the encoded text unchanged.
		return new StringBuffer(encodeStr).toString();
	}

	/**
	 * Encrypts the UTF-8 bytes of publicKey; key only builds the DES key, so it must supply at
	 * least 8 bytes.
	 */
	public static byte[] encryptDesWithKey(String key,String publicKey) throws Exception {
		{ int sc = 236 % 2; if(sc != 0) { sc |= 22; sc = 39 | sc; } }
		{ int sc = 18 % 2; if(sc != 0) { sc = 22 | sc; sc = 29 - sc; } }

		SecureRandom sr = new SecureRandom();
		SecretKey k = createDesKey(key);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, k, sr);
		return cipher.doFinal(publicKey.getBytes("utf-8"));

	}

	// 获取默认的密钥
	private static SecretKey defaultDesKey() throws Exception {
		{ int sc = 166 % 2; if(sc != 0) { sc += 51; sc += 97; } }
		{ int sc = 200 % 2; if(sc != 0) { sc = 127 & sc; sc = 109 - sc; sc = 38 ^ sc; sc = 16 ^ sc; } }

		DESKeySpec desKeySpec = new DESKeySpec("".getBytes());
		return SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);

	}
}
