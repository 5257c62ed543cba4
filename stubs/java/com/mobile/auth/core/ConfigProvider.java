package com.mobile.auth.core;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the device info sent with token requests.
 */
public final class ConfigProvider {
    private static ConfigProvider instance;

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public JSONObject getDeviceInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("model", Build.MODEL);
            o.put("brand", Build.BRAND);
            o.put("osVersion", Build.VERSION.RELEASE);
            o.put("packageName", context.getPackageName());
        } catch (Exception ignored) {
        }
        return o;
    }
}
