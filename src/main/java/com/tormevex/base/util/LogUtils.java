/*
 * Writes info and warning lines to the Android log under the caller's tag.
 */
package com.tormevex.base.util;

import android.util.Log;

/**
 * Tagged log lines of the library.
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
