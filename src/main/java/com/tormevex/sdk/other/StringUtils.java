/*
 * Text test that treats strings of only whitespace like missing ones.
 */
package com.tormevex.sdk.other;

public class StringUtils {
    /** True for null, empty and blank text. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
