/*
 * Provides DES encryption and decryption of strings, with Base64 helpers for turning cipher bytes
 * into text. Every cipher method builds its key through generateDesKey, either from the key string
 * NativeCrypto.getDesKey returns for the application context or from a caller-supplied key, then
 * runs one doFinal on a fresh Cipher. The ToBase64 wrappers chain encryption and base64Encode and
 * turn any failure into null, while decryption expects the caller to Base64-decode first.
 */
package com.tormevex.base.util;

import android.util.Base64;
import android.util.Log;

import com.tormevex.base.ETApplication;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtil {

    public static byte[] base64Decode(String password) {
        return Base64.decode(password, Base64.DEFAULT);
    }

    /**
     * Any failure, including a wrong key or corrupted input, is logged and rethrown as a
     * RuntimeException, so the declared checked exceptions never reach the caller from here.
     */
    public static String decryptDes(byte[] src) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        try {
            SecretKey securekey = generateDesKey(NativeCrypto.getDesKey(ETApplication.getAppContext()));
            SecureRandom sr = new SecureRandom();
            Cipher cipher = Cipher.getInstance("DES");  //正式执行解密操作
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            byte[] encryPwd = cipher.doFinal(src);
            return new String(encryPwd);
        } catch (Exception e) {
            Log.e("EncryptUtil", "decrypt: " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as decryptDes but with the caller's key and without the catch, so checked cipher
     * exceptions propagate unchanged.
     */
    public static String decryptWithKey(byte[] src, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        SecretKey securekey = generateDesKey(key);
        SecureRandom sr = new SecureRandom();
        Cipher cipher = Cipher.getInstance("DES");  //正式执行解密操作
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        byte[] encryPwd = cipher.doFinal(src);
        return new String(encryPwd);
    }

    public static byte[] encryptDes(String plainData) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException, UnsupportedEncodingException {

        SecureRandom sr = new SecureRandom();
        // 为我们选择的DES算法生成一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKey securekey = generateDesKey(NativeCrypto.getDesKey(ETApplication.getAppContext()));
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象,ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        // 现在，获取数据并加密   // 正式执行加密操作
        return cipher.doFinal(plainData.getBytes("utf-8"));
    }

    /**
     * Mirror of encryptDes using the caller's key; the plaintext is encoded as UTF-8 before
     * encryption.
     */
    public static byte[] encryptWithKey(String plainData,String key) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException, UnsupportedEncodingException {

        SecureRandom sr = new SecureRandom();
        // 为我们选择的DES算法生成一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKey securekey = generateDesKey(key);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象,ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        // 现在，获取数据并加密   // 正式执行加密操作
        return cipher.doFinal(plainData.getBytes("utf-8"));
    }

    public static String base64Encode(byte[] src) {
        String password = Base64.encodeToString(src, Base64.DEFAULT);
        // Base64.DEFAULT inserts line breaks and a trailing newline, which this result keeps.
        return new StringBuffer(password).toString();
    }

    public static SecretKey generateDesKey(String passwd) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        // Keys that are null or shorter than eight characters are replaced by a fixed built-in
        // key, because DESKeySpec needs at least eight bytes.
        if (passwd == null || passwd.length() < 8) {
            passwd = "PLACEHOLDER_DES_KEY";
        }

        // DESKeySpec reads only the first eight bytes, so keys such as abcdefgh1 and abcdefgh2
        // produce the same SecretKey.
        DESKeySpec desKeySpec = new DESKeySpec(passwd.getBytes());  //创建一个密匙工厂,然后用它把DESKeySpec转换成一个SecretKey对象
        // 为我们选择的DES算法生成一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }

    public static String base64EncodeReversed(byte[] src) {
        String password = Base64.encodeToString(src, Base64.DEFAULT);
        // Same encoding as base64Encode, but the whole string, including any trailing newline, is
        // reversed character by character, so it must be reversed back before base64Decode.
        return new StringBuffer(password).reverse().toString();
    }

    public static String encryptDesToBase64(String plainData) {
        try {
            return base64Encode(encryptDes(plainData));
        } catch (Exception e) {
            // Returning null on any failure means callers must check for null instead of catching.
            return null;
        }
    }

    public static String encryptWithKeyToBase64(String plainData,String key) {
        try {
            return base64Encode(encryptWithKey(plainData,key));
        } catch (Exception e) {
            return null;
        }
    }
}
