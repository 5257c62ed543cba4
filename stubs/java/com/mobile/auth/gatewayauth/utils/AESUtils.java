package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.digest.AesCipher;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: decrypts a number the carrier sent encrypted; an empty key means it came in plain.
 */
public class AESUtils {
    public static String decryptByOpeator(String key, String content) {
        return key == null || key.isEmpty() ? content : AesCipher.decrypt(key, content);
    }
}
