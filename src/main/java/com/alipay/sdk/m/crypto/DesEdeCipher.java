/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, the string variants
 * wrapping the byte variants with Base64Util so ciphertext travels as text. The key is the
 * secret's bytes in the platform default charset, and the IV comes from IvGenerator.generateIv
 * with the hint, so decryption has to receive the same secret and hint as encryption. Every
 * failure, from a bad key length to a padding error, is swallowed and reported as null.
 */
package com.alipay.sdk.m.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEdeCipher {

    public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public static String decryptString(String secret, String encrypted, String hint) {
        try {
            // A null from decryptBytes makes the String constructor throw, which the catch also
            // turns into null.
            byte[] result = decryptBytes(secret, Base64Util.decode(encrypted), hint);
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decryptBytes(String secret, byte[] encrypted, String hint) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            final IvParameterSpec param = new IvParameterSpec(IvGenerator.generateIv(cipher, hint));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, param);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptString(String secret, String plainTxt, String hint) {
        try {
            return Base64Util.encode(encryptBytes(secret, plainTxt.getBytes(), hint));

        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptBytes(String secret, byte[] plainTxt, String hint) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            final IvParameterSpec param = new IvParameterSpec(IvGenerator.generateIv(cipher, hint));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, param);
            return cipher.doFinal(plainTxt);
        } catch (Exception e) {
            return null;
        }
    }


}
