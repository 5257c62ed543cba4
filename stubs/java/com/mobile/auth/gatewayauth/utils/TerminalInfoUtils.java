package com.mobile.auth.gatewayauth.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the device facts sent with the config request.
 */
public class TerminalInfoUtils {
    public static JSONObject getTerminalInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("os", "android");
            o.put("osVersion", Build.VERSION.RELEASE);
            o.put("model", Build.MODEL);
            o.put("packageName", context.getPackageName());
        } catch (Exception ignored) {
        }
        return o;
    }
}
