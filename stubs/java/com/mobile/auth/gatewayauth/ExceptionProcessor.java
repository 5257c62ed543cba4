package com.mobile.auth.gatewayauth;

import android.util.Log;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: where the SDK reports the errors it catches.
 */
public final class ExceptionProcessor {
    public static void processException(Throwable t) {
        Log.w("NumberAuthSDK", "caught", t);
    }
}
