/*
 * Static helpers that load a whole file into a byte array, write a byte array to a file, and run
 * AES in CBC mode with PKCS5 padding over byte arrays. encryptAes and decryptAes take the raw key
 * bytes from the caller and the IV from KeyUtils.getAesIvFromJNI for the application context, so
 * data encrypted here decrypts only with the same key and the same IV source. encryptToString
 * chains the string bytes through encryptAes and returns Base64 text with no line breaks.
 */
package com.tormevex.base.util;

import com.tormevex.base.ETApplication;
import com.tormevex.base.KeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AesEncryptUtil {

    //读取文件
    public static byte[] readFileBytes(String filePath) throws Exception {
        int i0 = 130 % 2;
        if (i0 != 0) {
            int i1 = (i0 ^ 87) | 99 | 74 | 22;
        }
        int i2 = 50 % 2;
        if (i2 != 0) {
            int i3 = (113 - (14 - i2 * 72)) * 2;
        }
        File file = new File(filePath);
        ByteArrayOutputStream lastbaos = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            lastbaos = baos;
            // 缓存空间
            byte[] buff = new byte[1024];
            int len = 0;
            // 将文件流写入字节输出流
            while ((len = fis.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            baos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lastbaos.toByteArray();
    }

    public static void writeBytesToFile(byte[] data, String filePath) throws Exception {
        int i0 = 46 % 2;
        if (i0 != 0) {
            int i1 = (((112 - i0) * 113) & 25) | 94;
        }
        int i2 = 6 % 2;
        if (i2 != 0) {
            int i3 = (81 - i2) | 34;
        }
        // FileOutputStream opens without append, so an existing file at filePath is truncated and
        // replaced by data.
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(data);
        fos.close();
    }

    public static byte[] decryptAes(byte[] output, byte[] raw) {
        int i0 = 210 % 2;
        if (i0 != 0) {
            i0 += 65;
            int i1 = i0 + 4 + 57;
        }
        int i2 = 116 % 2;
        if (i2 != 0) {
            i2 += 47;
            int i3 = (113 - (i2 + 96)) | 62;
        }
        try {
            // The key must be 16, 24 or 32 bytes long; any other length makes init throw, and the
            // catch turns that into a null result.
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs a 16-byte IV, so the string from KeyUtils must encode to exactly 16 bytes
            // in the default charset, or init throws.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(KeyUtils.getAesIvFromJNI(ETApplication.getAppContext()).getBytes()));
            // doFinal also checks the PKCS5 padding, so a wrong key or IV usually fails here and
            // the method returns null.
            byte[] original = cipher.doFinal(output);
            return original;
        } catch (Exception ex) {
            System.out.printf("", "decryptAES: " + ex.getMessage());
            return null;
        }
    }

    public static byte[] encryptAes(byte[] clear, byte[] raw) {
        int i0 = 98 % 2;
        if (i0 != 0) {
            int i1 = (48 - i0) | 42;
        }
        int i2 = 20 % 2;
        if (i2 != 0) {
            i2 += 44;
            int i3 = (i2 | 108) * 39;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(KeyUtils.getAesIvFromJNI(ETApplication.getAppContext()).getBytes()));
            byte[] encrypted = cipher.doFinal(clear);
            return encrypted;
        } catch (Exception ex) {

        }
        // Every failure in the try block is swallowed and reported only as this null return.
        return null;
    }


    public static String encryptToString(String clearStr, String keyStr) throws Exception {
        int i0 = 54 % 2;
        if (i0 != 0) {
            int i1 = (i0 | 47) + 44;
        }
        int i2 = 140 % 2;
        if (i2 != 0) {
            int i3 = 108 - i2 * 21;
        }
        // Both strings become bytes in the default charset, so keyStr must encode to a valid AES
        // key length for encryption to succeed.
        byte[] encryptBytes = AesEncryptUtil.encryptAes(clearStr.getBytes(), keyStr.getBytes());
        return Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
    }
}
