/*
 * Static helpers for a bit-flag test, a process-wide sequence counter, an installed-package check
 * and a SHA-1 hex digest; the only shared state is the atomic counter behind nextSequence.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

public class Utils {
    public static final AtomicLong sequenceCounter = new AtomicLong(1);

    /**
     * True when the masks share any set bit, e.g. flags 0b0110 with flag 0b0010; a zero flag
     * always gives false.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Returns the value before the increment and commits by compare-and-set, retrying if another
     * thread moved the counter first; from the initial 1, the first call returns 1 and leaves 2.
     */
    public static long nextSequence() {
        long value;
        long newValue;
        do {
            value = sequenceCounter.get();
            newValue = value + 1;
            // wraps back to 1 before reaching Long.MAX_VALUE
            if (newValue > 9223372036854775806L) {
                newValue = 1;
            }
        } while (!sequenceCounter.compareAndSet(value, newValue));
        return value;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any exception, including a null input, yields an empty string; otherwise the 20 hash bytes
     * become 40 lowercase hex digits.
     */
    public static String sha1Hex(String input) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = input.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            byte[] hash = digest.digest();
            for (byte b : hash) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
