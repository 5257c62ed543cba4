/*
 * Derives a cipher-block-sized IV from a hint string, falling back to the text of a random double
 * when the hint is null or empty.
 */
package com.alipay.sdk.m.crypto;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class IvGenerator {


    public static byte[] generateIv(Cipher cipher, String text) {
        final SecureRandom random = new SecureRandom();
        int ivSize = cipher.getBlockSize();
        if (TextUtils.isEmpty(text)) {
            text = String.valueOf(random.nextDouble());
        }
        byte[] buf = new byte[2 * ivSize];
        byte[] iv = new byte[ivSize];
        random.nextBytes(iv);
        for (int i = 1; i < buf.length; i++) {
            // The modulo wraps around hints shorter than the buffer, and the mask keeps each byte
            // within 0 to 127.
            buf[i] = (byte) (text.codePointAt(i % text.length()) & 0x7F);
            if (i >= ivSize) {
                buf[i] &= buf[0];
            }
        }
        // the second half of buf overwrites the random bytes
        System.arraycopy(buf, ivSize, iv, 0, ivSize);
        return iv;
    }
}
