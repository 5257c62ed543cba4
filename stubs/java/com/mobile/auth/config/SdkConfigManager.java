package com.mobile.auth.config;

import android.content.Context;

import com.mobile.auth.provider.ConfigProvider;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the operator info of this device, as JSON text.
 */
public final class SdkConfigManager {
    private static SdkConfigManager instance;
    private Context context;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SdkConfigManager();
        }
        instance.context = context.getApplicationContext();
    }

    public static SdkConfigManager getInstance() {
        return instance;
    }

    public String getInfo() {
        return ConfigProvider.getInstance(context).getInfoJson(context).toString();
    }
}
