/*
 * Sends SDK messages to android.util.Log under the single tag "TataAdSdk". log, d and debug write
 * at debug level, info at info, the warn pair at warning, and error, logError and logException at
 * error level.
 */
package com.tormevex.sdk.other;

import android.util.Log;

/**
 * Log output of the ad SDK, all under one tag.
 */
public class Logger2 {
    public static final String TAG = "TataAdSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void d(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logException(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
