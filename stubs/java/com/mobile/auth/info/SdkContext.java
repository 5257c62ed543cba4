package com.mobile.auth.info;

import android.content.Context;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the application context the SDK keeps.
 */
public final class SdkContext {
    public static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
