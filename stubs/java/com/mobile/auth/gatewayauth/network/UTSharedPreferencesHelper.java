package com.mobile.auth.gatewayauth.network;

import android.content.Context;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the SDK's stored config flags.
 */
public class UTSharedPreferencesHelper {
    private static final String FILE = "number_auth_sdk_config";

    public static void saveSDKConfigCloseFlag(Context context, boolean closed) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("close_flag", closed).apply();
    }

    public static void saveSDKConfigLimitFlag(Context context, String flag) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("limit_flag", flag).apply();
    }
}
