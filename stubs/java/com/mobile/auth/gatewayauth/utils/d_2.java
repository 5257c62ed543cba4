package com.mobile.auth.gatewayauth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: network facts (kept under the SDK's own short names): {@link #a} the network type,
 * {@link #e} whether mobile data is on.
 */
public class d_2 {
    @SuppressWarnings("deprecation")
    public static String a(Context context, boolean detailed) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return detailed ? "mobile:" + info.getSubtypeName() : "mobile";
        } catch (Exception e) {
            return "unknown";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean e(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return info != null && info.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }
}
