package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the session's AES key and the terminal info sent with the config request.
 */
public class EncryptUtils {
    public static volatile String aesKey;

    public static String generateAesKey() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        aesKey = sb.substring(0, 16);
        return aesKey;
    }

    /** The vendor info and terminal info as one JSON text, unencrypted. */
    public static String noEncryptTinfo(Context context, Object vendorSdkInfo, Object terminalInfo) {
        JSONObject o = new JSONObject();
        try {
            o.put("packageName", context.getPackageName());
            o.put("vendorSdkInfo", vendorSdkInfo);
            o.put("terminalInfo", terminalInfo);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
