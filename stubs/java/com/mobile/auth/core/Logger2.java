package com.mobile.auth.core;

import android.util.Log;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: its logger.
 */
public final class Logger2 {
    public static void info(String msg) {
        Log.i("NumberAuthSDK", msg);
    }

    public static void warn(String msg) {
        Log.w("NumberAuthSDK", String.valueOf(msg));
    }

    public static void error() {
        Log.e("NumberAuthSDK", "request failed");
    }
}
