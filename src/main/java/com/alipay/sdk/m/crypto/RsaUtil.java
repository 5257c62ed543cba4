/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the concatenated
 * ciphertext of its chunks. generatePublicKey decodes the key and parses it as an X.509
 * SubjectPublicKeyInfo structure, which encrypt then uses with PKCS#1 v1.5 padding.
 */
package com.alipay.sdk.m.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.alipay.sdk.m.util.LogUtil;

public class RsaUtil {

    public static final String RSA_ALGORITHM = "RSA";

    public static byte[] encrypt(String data, String publicKey) {
        byte[] result = null;
        ByteArrayOutputStream bos = null;
        try {
            PublicKey key = generatePublicKey(RSA_ALGORITHM, publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes("UTF-8");
            // Input longer than one block is split into chunks of this size, each encrypted by its
            // own doFinal; with a block size of 100, 250 bytes go out as 100, 100 and 50.
            int blockSize = cipher.getBlockSize();
            bos = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += blockSize) {
                bos.write(cipher.doFinal(bytes, i, bytes.length - i < blockSize ? bytes.length - i : blockSize));
            }
            result = bos.toByteArray();
        } catch (Exception e) {
            // Any failure, including a malformed key, is logged and leaves result null.
            LogUtil.printException(e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtil.printException(e);
                }
            }
        }
        return result;
    }


    public static PublicKey generatePublicKey(String algorithm, String publicKey) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Util.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        final PublicKey public1 = factory.generatePublic(keySpec);
        return public1;
    }
}
