package com.mobile.auth.provider;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the SIM's operator info ("operatortype": 1 China Mobile, 2 China Unicom, 3 China
 * Telecom, 0 unknown).
 */
public class ConfigProvider {
    private static ConfigProvider instance;

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    public JSONObject getInfoJson(Context context) {
        JSONObject o = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? "" : tm.getSimOperator();
            int type = 0;
            if (op != null && op.startsWith("460")) {
                String mnc = op.substring(3);
                if (mnc.matches("00|02|04|07|08")) {
                    type = 1;
                } else if (mnc.matches("01|06|09")) {
                    type = 2;
                } else if (mnc.matches("03|05|11")) {
                    type = 3;
                }
            }
            o.put("operatortype", String.valueOf(type));
        } catch (Exception ignored) {
        }
        return o;
    }
}
