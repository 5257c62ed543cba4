package com.mobile.auth.digest;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: RSA encryption with the gateway's public key. The stand-in has no gateway and so no
 * key: {@link #getPublicKey()} gives null.
 */
public final class RsaCipher {
    public static String encrypt(String plain, RSAPublicKey key) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static RSAPublicKey getPublicKey() {
        return null;
    }
}
