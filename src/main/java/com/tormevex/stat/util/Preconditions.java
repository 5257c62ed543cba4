/*
 * Static guards that throw with the caller's message: checkNotNull throws NullPointerException on
 * null, and checkUiThread throws IllegalStateException unless the current looper is the main one.
 */
package com.tormevex.stat.util;

import android.os.Looper;

/** Argument and thread checks that fail with the given message. */
public class Preconditions {

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkUiThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
