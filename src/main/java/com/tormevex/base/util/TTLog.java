/*
 * Thin wrappers over android.util.Log that write debug, error and warning messages under one fixed
 * tag and return Log's int result; the one-argument forms pass a null Throwable.
 */
package com.tormevex.base.util;

import android.util.Log;

public class TTLog {
    public static final String TAG = "tt";

    public static int debug(String msg) {
        return debug(msg, null);
    }

    public static int debug(String msg, Throwable tr) {
        return Log.d(TAG, msg, tr);
    }

    public static int error(String msg) {
        return error(msg, null);
    }

    public static int error(String msg, Throwable tr) {
        return Log.e(TAG, msg, tr);
    }

    public static int warn(String msg) {
        return warn(msg, null);
    }


    public static int warn(String msg, Throwable tr) {
        return Log.w(TAG, msg, tr);
    }

}
