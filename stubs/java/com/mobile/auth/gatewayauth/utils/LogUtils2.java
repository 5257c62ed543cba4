package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: its exception log.
 */
public class LogUtils2 {
    public static void logException(Exception e) {
        Log.w("NumberAuthSDK", "exception", e);
    }
}
