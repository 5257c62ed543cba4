/*
 * Static logging helpers that write under one fixed tag, and do nothing but return 0 while
 * UserConfig.enabled is false.
 */
package com.tormevex.base;

import android.util.Log;

public class ETLog {
    public static final String TAG = "**lazyread**";

    public static int debug(String msg) {
        return debug(msg, null);
    }

    public static int debug(String msg, Throwable tr) {
        if (!UserConfig.enabled) {
            return 0;
        }
        // Splits long messages into 1989-character pieces: a 4000-character message logs 1989,
        // then 1989, then 22 characters, each with the same Throwable, and the result of the last
        // Log call is returned. A null msg throws NullPointerException here.
        while ( msg.length() > 1989 ) {// 这个处理字符串如果大于 logcat 的最大输出，就分意思段输出
            Log.d(TAG, msg.substring(0,1989), tr);
            msg = msg.substring(1989);
        }
        return Log.d(TAG, msg, tr);
    }

    public static int error(String msg, Throwable tr) {
        if (!UserConfig.enabled) {
            return 0;
        }
        while ( msg.length() > 1989 ) {// 这个处理字符串如果大于 logcat 的最大输出，就分意思段输出
            Log.e(TAG, msg.substring(0,1989), tr);
            msg = msg.substring(1989);
        }
        return Log.e(TAG, msg, tr);
    }
    public static int error(String msg) {
        return error(msg, null);
    }
    public static int warn(String msg) {
        return warn(msg, null);
    }

    public static int warn(String msg, Throwable tr) {
        if (!UserConfig.enabled) {
            return 0;
        }
        return Log.w(TAG, msg, tr);
    }

}
