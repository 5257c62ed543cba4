/*
 * Thin facade over AesCipher, RsaCipher and HmacSha1: each static method forwards its arguments
 * unchanged to one of them and returns the result. Any Throwable is reported to ExceptionProcessor
 * and turned into a null return, so callers must check for null rather than catch exceptions.
 */
package com.mobile.auth.digest;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.security.interfaces.RSAPublicKey;

public class EncryptUtils2 {

    private final static String TAG = "f";

    public static String encryptAes(String key, String plainContent) {
        try {
            return AesCipher.encrypt(key, plainContent);
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    public static String decryptAes(String key, String plainContent) {

        try {

            return AesCipher.decrypt(key, plainContent);

        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }

    }

    public static String rsaEncrypt(String key, RSAPublicKey rsaPublicKey) {

        try {

            return RsaCipher.encrypt(key, rsaPublicKey);

        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    public static String encryptEncoded(String plainContent, String publicKey) {

        try {

            // Passes plainContent and publicKey in that order to HmacSha1.hmacSha1, then converts
            // its output with HmacSha1.toHex; no cipher is involved in this method.
            String result = HmacSha1.toHex(HmacSha1.hmacSha1(plainContent, publicKey));

            return result;

        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    public static RSAPublicKey getRsaPublicKey() {

        try {

            return RsaCipher.getPublicKey();

        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }

    }


}
