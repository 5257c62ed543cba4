/*
 * Static helpers that turn primitives, characters and byte arrays into the byte sequences and text
 * forms used to build packets. Numbers are written least significant byte first, and chars keep
 * only their low 8 bits. Random filler bytes come from one lazily created SecureRandom shared by
 * all callers.
 */
package com.alipay.sdk.codec;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

public class ByteCodec {

    /**
     * 编码为Base64
     */
    public static String toBase64(byte[] bytes) {
        // Drops the trailing '=' padding and all line breaks, so 2 bytes give 3 characters rather
        // than 4.
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 编码为十六进制
     */
    public static String toHex(byte[] bytes) {
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Masking with 0xFF before shifting stops sign extension: byte -89 (0xA7) gives index
            // 10, which is 'A', and the low nibble gives 7.
            chars[i * 2] = HEX_DIGITS[(b & 0xFF) >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0xF];
        }
        return new String(chars);
    }

    /**
     * 多个字节数组拼接
     */
    public static byte[] concat(byte[]... subsources) {
        // All lengths are summed first so the result is allocated only once; with no arguments the
        // loops never run and null is returned.
        int all_length = 0;

        for (byte[] bytes : subsources) {
            all_length += bytes.length;
        }

        byte[] target = null;

        int index = 0;

        for (byte[] source : subsources) {
            if (target == null) {
                // The first array is copied into a buffer padded to the total length, and each
                // later array fills in from index onward.
                target = Arrays.copyOf(source, all_length);
                index = source.length;
            } else {
                System.arraycopy(source, 0, target, index, source.length);
                index += source.length;
            }
        }
        return target;
    }

    /**
     * byte转字节数组
     */
    public static byte[] byteToBytes(byte number) {
        return new byte[]{
                (byte) number
        };
    }

    /**
     * short转字节数组、高位在后面
     */
    public static byte[] shortToBytes(short number) {
        // The low byte comes first, so 0x1234 becomes {0x34, 0x12}.
        return new byte[]{
                (byte) number,
                (byte) (number >> 8),
        };
    }

    /**
     * int转字节数组、高位在后面
     */
    public static byte[] intToBytes(int number) {
        return new byte[]{
                (byte) number,
                (byte) (number >> 8),
                (byte) (number >> 16),
                (byte) (number >> 24),
        };
    }

    /**
     * long转字节数组、高位在后面
     */
    public static byte[] longToBytes(long number) {
        return new byte[]{
                (byte) number,
                (byte) (number >> 8),
                (byte) (number >> 16),
                (byte) (number >> 24),
                (byte) (number >> 32),
                (byte) (number >> 40),
                (byte) (number >> 48),
                (byte) (number >> 56),
        };
    }

    /**
     * char转字节数组，只取低8位
     */
    public static byte[] charToBytes(char c) {
        byte lowByte = (byte) (c & 0x00FF);
        return new byte[]{
            lowByte
        };
    }

    /**
     * 两个char放在数组里
     */
    public static byte[] charPairToBytes(char h, char l) {
        byte heighByte = (byte) (h & 0x00FF);
        byte lowByte = (byte) (l & 0x00FF);
        return new byte[]{
            heighByte,
            lowByte
        };
    }

    public static SecureRandom getRandom() {
        // The volatile read skips the lock once the instance exists, and the second check under
        // the lock keeps concurrent first calls from creating two instances.
        if (random != null) {
            return random;
        }
        synchronized (ByteCodec.class) {
            if (random == null) {
                random = new SecureRandom();
            }
        }

        return random;
    }

    public static volatile SecureRandom random;


    /**
     * 随机生成2字节随机码
     */
    public static byte[] randomTwoBytes() {
        final byte[] twoBytes = new byte[2];
        getRandom().nextBytes(twoBytes);
        return twoBytes;
    }

    /**
     * 随机生成4字节随机码
     */
    public static byte[] randomFourBytes() {
        final byte[] fourBytes = new byte[4];
        getRandom().nextBytes(fourBytes);
        return fourBytes;
    }

}
