/*
 * Computes SHA-1 digests and HMAC-SHA1 codes in plain Java, plus an uppercase hex form of the
 * result. hmacSha1 builds 64-byte inner and outer padded keys, then calls digest twice on one
 * instance: first over the inner key followed by the message, then over the outer key followed by
 * that 20-byte inner hash. digest drives computeHash, which resets hashState from initialState,
 * pads the input, loads each 64-byte block into schedule and lets processBlock fold it into
 * hashState. Since hashState and schedule are instance fields, calls on one instance must not
 * overlap. Thrown errors go to ExceptionProcessor and become a null or -1 result.
 */
package com.mobile.auth.digest;

import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.util.Locale;

public class HmacSha1 {
    /**
     * Log tag for the empty-key and error messages written by hmacSha1.
     */
    private static final String TAG = "g";

    // Initial constant values
    private final int[] initialState = new int[]{
            0x67452301,
            0xEFCDAB89,
            0x98BADCFE,
            0x10325476,
            0xC3D2E1F0
    };

    // Maintained state for computations
    private int[] hashState = new int[5];
    /**
     * The 80 words for the block being processed: entries 0 to 15 are read from the block by
     * computeHash, and entries 16 to 79 are expanded from them in processBlock.
     */
    private int[] schedule = new int[80];

    /**
     * Returns the 20-byte HMAC-SHA1 of value under key, or null when key is null or empty or when
     * any step throws; both strings are turned into bytes by StringBytes.toBytes.
     */
    public static byte[] hmacSha1(String value, String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                Log.i(TAG, "when getHmacSHA1,the key is null");
                return null;
            }
            final int blockSize = 64;
            byte[] keyBytes;
            byte[] oKeyPad = new byte[blockSize];
            byte[] iKeyPad = new byte[blockSize];
            byte[] pad = new byte[blockSize];
            int i = key.length();

            try {
                HmacSha1 hmacSha1 = new HmacSha1();
                keyBytes = new byte[blockSize];
                // A key longer than the 64-byte SHA-1 block is first hashed down to 20 bytes, as
                // HMAC requires, and i is set to where zero fill must begin.
                if (key.length() > blockSize) {
                    byte[] bytes = hmacSha1.digest(StringBytes.toBytes(key));
                    for (int index = 0, size = bytes.length; index < size; index++) {
                        keyBytes[index] = bytes[index];
                    }
                    i = bytes.length;
                } else {
                    byte[] bytes = StringBytes.toBytes(key);
                    for (int k = 0; k < bytes.length; k++) {
                        keyBytes[k] = bytes[k];
                    }
                }
                // Clamps i to 64 and zero-fills keyBytes from there, so a 10-character key fills
                // bytes 0 to 9 and bytes 10 to 63 are zero.
                for (i = i < blockSize ? i : blockSize; i < blockSize; i++) {
                    keyBytes[i] = 0x00;
                }
                for (i = 0; i < blockSize; i++) {
                    pad[i] = 0x36;
                }
                // Inner key is each key byte XOR 0x36 and outer key each byte XOR 0x5c; for
                // example key byte 0x61 gives 0x57 inner and 0x3d outer.
                for (i = 0; i < blockSize; i++) {
                    iKeyPad[i] = (byte) (keyBytes[i] ^ pad[i]);
                }
                for (i = 0; i < blockSize; i++) {
                    pad[i] = 0x5c;
                }
                for (i = 0; i < blockSize; i++) {
                    oKeyPad[i] = (byte) (keyBytes[i] ^ pad[i]);
                }
                // The inner hash must come first because the outer hash covers oKeyPad followed by
                // it; reusing one instance works because computeHash resets hashState on every
                // call.
                byte[] iV1 = hmacSha1.digest(concat(iKeyPad, StringBytes.toBytes(value)));
                byte[] oV1 = hmacSha1.digest(concat(oKeyPad, iV1));
                return oV1;
            } catch (Throwable e) {
                Log.w(TAG, "getHmacSHA1 error", e);
            }
            return null;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
        return null;
    }

    /**
     * Returns a new array holding value then value2, so 64 + 20 bytes gives 84; a null argument
     * throws on length and the method returns null.
     */
    private static byte[] concat(byte[] value, byte[] value2) {
        byte[] result = null;
        try {
            result = new byte[value.length + value2.length];
            for (int i = 0; i < value.length; i++) {
                result[i] = value[i];
            }
            for (int j = 0; j < value2.length; j++) {
                result[value.length + j] = value2[j];
            }

        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
            return null;
        }
        return result;
    }

    /**
     * Writes hashState words A to E big-endian at offsets 0, 4, 8, 12 and 16, giving the 20-byte
     * digest.
     */
    public byte[] digest(byte[] input) {
        try {
            computeHash(input);
            byte[] output = new byte[20];
            for (int i = 0; i < hashState.length; i++) {
                writeWord(hashState[i], output, i * 4);
            }
            return output;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
        return null;
    }

    /**
     * hashState still holds the previous digest's result, so it must be reset from initialState
     * before any block is folded in.
     */
    private int computeHash(byte[] input) {
        try {
            // Initialize state
            System.arraycopy(initialState, 0, hashState, 0, initialState.length);
            // Pad input to get full message
            byte[] padded = pad(input);
            // Process each block of input
            for (int block = 0, numBlocks = padded.length / 64; block < numBlocks; block++) {
                // Set up the schedule for this block
                for (int i = 0; i < 16; i++) {
                    // Word i of block b starts at byte b * 64 + i * 4; for example block 1, word 2
                    // starts at byte 72.
                    schedule[i] = readWord(padded, block * 64 + i * 4);
                }
                // Process the block
                processBlock();
            }
            // Returns 20, the digest size in bytes, after all blocks, and -1 after an exception.
            return 20;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
        return -1;
    }

    /**
     * SHA-1 padding: appends 0x80, then zeros, then the 64-bit big-endian bit length, so the
     * result is a multiple of 64 bytes ending in the 8 length bytes.
     */
    private byte[] pad(byte[] message) {
        // Calculate the size of the padded byte array
        try {
            int length = message.length;
            int mod = length % 64;

            int padding = 0;
            int bufferSize = 0;

            // The message, the 0x80 byte and 8 length bytes must fit. With mod below 56 they fit
            // the current block: length 3 gives 52 zeros and 64 bytes. Otherwise a further block
            // is needed: length 60 gives 59 zeros and 128 bytes. For mod 56 the general formula
            // gives the same 63 zeros and length + 72 bytes.
            if (mod < 56) {
                // padding to 448 bits
                padding = 55 - mod;
                bufferSize = length - mod + 64;
            } else if (mod == 56) {
                // padding to 960 bits (adds a 64-byte block)
                padding = 63;
                bufferSize = length + 72;
            } else {
                // padding to 960 bits
                padding = 64 + 55 - mod;
                bufferSize = length + 64 - mod + 64;
            }
            byte[] buffer = new byte[bufferSize];
            System.arraycopy(message, 0, buffer, 0, length);
            int pos = length;
            buffer[pos++] = (byte) 0x80;
            for (int i = 0; i < padding; i++) {
                buffer[pos++] = 0x00;
            }
            // Multiplying by 8L keeps the bit length in a long, so lengths of 268,435,456 bytes
            // and up do not overflow an int.
            long len = length * 8L;
            buffer[pos++] = (byte) (len >> 56);
            buffer[pos++] = (byte) (0xFF & len >> 48);
            buffer[pos++] = (byte) (0xFF & len >> 40);
            buffer[pos++] = (byte) (0xFF & len >> 32);
            buffer[pos++] = (byte) (0xFF & len >> 24);
            buffer[pos++] = (byte) (0xFF & len >> 16);
            buffer[pos++] = (byte) (0xFF & len >> 8);
            buffer[pos++] = (byte) (0xFF & len);
            return buffer;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
        return null;
    }

    /**
     * Reads four bytes big-endian; masking with 0xff stops sign extension, so bytes 80 00 00 01
     * give 0x80000001 instead of the first byte's sign bits spreading over the others.
     */
    private int readWord(byte[] arr, int from) {
        try {
            return ((arr[from] & 0xff) << 24) | ((arr[from + 1] & 0xff) << 16)
                    | ((arr[from + 2] & 0xff) << 8) | (arr[from + 3] & 0xff);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
        return -1;
    }

    /**
     * Inverse of readWord: each cast keeps the low 8 bits of the shifted word, so 0x67452301 is
     * written as 67 45 23 01.
     */
    private void writeWord(int word, byte[] res, int offset) {
        try {
            res[offset] = (byte) (word >>> 24);
            res[offset + 1] = (byte) (word >>> 16);
            res[offset + 2] = (byte) (word >>> 8);
            res[offset + 3] = (byte) (word >>> 0);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    private void processBlock() {
        try {
            // Extend the sixteen 32-bit words into eighty 32-bit words:
            for (int i = 16; i <= 79; i++) {
                // Each new word is the XOR of the words 3, 8, 14 and 16 places back, rotated left
                // by one; it needs earlier entries already filled, so the loop must run upward.
                schedule[i] = rotateLeft(schedule[i - 3] ^ schedule[i - 8]
                        ^ schedule[i - 14] ^ schedule[i - 16], 1);
            }
            // Initialize hash value for this chunk
            int[] next = new int[5];
            // Working variables a to e are copied so hashState stays unchanged until the block's
            // result is added at the end.
            for (int i = 0; i < 5; i++) {
                next[i] = hashState[i];
            }
            // Main loop
            int temp;
            // The 80 steps form four rounds of 20, each with its own function and constant: choose
            // for 0 to 19, parity for 20 to 39 and 60 to 79, majority for 40 to 59. Java int
            // addition wraps modulo 2^32, as SHA-1 needs.
            for (int i = 0; i <= 19; i++) {
                temp = rotateLeft(next[0], 5) + choose(next[1], next[2], next[3])
                        + next[4] + schedule[i] + 0x5a827999;
                next[4] = next[3];
                next[3] = next[2];
                next[2] = rotateLeft(next[1], 30);
                next[1] = next[0];
                next[0] = temp;
            }

            for (int i = 20; i <= 39; i++) {
                temp = rotateLeft(next[0], 5) + parity(next[1], next[2], next[3])
                        + next[4] + schedule[i] + 0x6ed9eba1;
                next[4] = next[3];
                next[3] = next[2];
                next[2] = rotateLeft(next[1], 30);
                next[1] = next[0];
                next[0] = temp;
            }

            for (int i = 40; i <= 59; i++) {
                temp = rotateLeft(next[0], 5) + majority(next[1], next[2], next[3])
                        + next[4] + schedule[i] + 0x8f1bbcdc;
                next[4] = next[3];
                next[3] = next[2];
                next[2] = rotateLeft(next[1], 30);
                next[1] = next[0];
                next[0] = temp;
            }

            for (int i = 60; i <= 79; i++) {
                temp = rotateLeft(next[0], 5) + parity(next[1], next[2], next[3])
                        + next[4] + schedule[i] + 0xca62c1d6;
                next[4] = next[3];
                next[3] = next[2];
                next[2] = rotateLeft(next[1], 30);
                next[1] = next[0];
                next[0] = temp;
            }
            // Add this chunk's hash to result so far:
            for (int i = 0; i < 5; i++) {
                // Adding the block's result to the state carried in links each block to all the
                // blocks before it.
                hashState[i] += next[i];
            }
            // Clear the schedule
            for (int i = 0; i < schedule.length; i++) {
                // Each block overwrites entries 0 to 15 and recomputes 16 to 79, so this zeroing
                // does not change any result.
                schedule[i] = 0;
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Rotate an integer to the left.
     */
    private int rotateLeft(int value, int n) {
        // Meant for n from 1 to 31; bits pushed out at the top come back at the bottom, so
        // rotateLeft(0x80000000, 1) is 1.
        return (value << n) | (value >>> (32 - n));
    }

    // Logical functions for SHA-1

    private int parity(int a, int b, int c) {
        return a ^ b ^ c;
    }

    private int choose(int a, int b, int c) {
        // Takes each bit from b where a has a 1 and from c where a has a 0.
        return (a & b) | (~a & c);
    }

    private int majority(int a, int b, int c) {
        // Each result bit is set when at least two of the three inputs have it set.
        return (a & b) | (a & c) | (b & c);
    }

    /**
     * Returns two uppercase hex digits per byte, so a 20-byte HMAC gives 40 characters, or null
     * for a null or empty array or on failure.
     */
    public static String toHex(byte[] buf) {
        try {
            StringBuilder hexString = new StringBuilder("");
            if (buf != null && buf.length > 0) {
                for (int i = 0; i < buf.length; i++) {
                    // Masking with 0xFF maps negative bytes to 0 to 255, so -1 gives FF rather
                    // than ffffffff; a single digit such as A is padded below to 0A.
                    String tempStr = Integer.toHexString(buf[i] & 0xFF).toUpperCase(Locale.CHINA);
                    if (tempStr.length() < 2) {
                        hexString.append(0);
                    }
                    hexString.append(tempStr);
                }
            } else {
                return null;
            }
            return hexString.toString();
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
        return null;
    }
}
