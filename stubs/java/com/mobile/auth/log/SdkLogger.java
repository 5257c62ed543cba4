package com.mobile.auth.log;

import android.util.Log;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: its logger.
 */
public class SdkLogger {
    public void info(String... parts) {
        Log.i("NumberAuthSDK", String.join("", parts));
    }

    public void error(String... parts) {
        Log.e("NumberAuthSDK", String.join("", parts));
    }
}
