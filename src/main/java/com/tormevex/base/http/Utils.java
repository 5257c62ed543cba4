package com.tormevex.base.http;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

public class Utils {

    /**
     * The counter
     */
    public static final AtomicLong counter = new AtomicLong(1L);

    /**
     * Helper method to check whether two integers share any bit (used for flags)
     *
     * @param int1
     * @param int2
     * @return true if int1 and int2 have at least one bit in common
     */
    public static boolean hasFlag(int int1, int int2) {
        return (int1 & int2) != 0;
    }

    /**
     * Returns the next value of a process-wide counter, which wraps back to 1
     * before reaching Long.MAX_VALUE.
     *
     * @return the current counter value
     */
    public static long nextId() {
        // Compare-and-set loop: if another thread changed the counter between get and set, it
        // retries with the fresh value. The value before the step is returned, so the first call
        // yields 1.
        while (true) {
            final AtomicLong ref = counter;
            final long value = ref.get();
            long newValue;
            // At Long.MAX_VALUE - 1, that value is returned and the next call returns 1.
            // Long.MAX_VALUE itself is never returned.
            if (value + 1 > Long.MAX_VALUE - 1) {
                newValue = 1;
            } else {
                newValue = value + 1;
            }
            if (ref.compareAndSet(value, newValue)) {
                return value;
            }
        }
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex characters. Returns "" if anything
     * throws, including on a null input.
     */
    public static String sha1Hex(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = s.getBytes("UTF-8");
            messageDigest.update(bytes, 0, bytes.length);
            byte[] sha1hash = messageDigest.digest();

            for (int i = 0; i < sha1hash.length; i++) {
                // A negative byte is formatted as unsigned, so -1 becomes "FF". Small values are
                // zero-padded, so 0x0A becomes "0A".
                stringBuilder.append(String.format("%02X", sha1hash[i]));
            }

            return stringBuilder.toString().toLowerCase();
        } catch (Exception exception) {
        }

        return "";
    }
}
