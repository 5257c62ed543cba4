package com.tormevex.stat.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {

    /**
     * Check if the context has an active Internet connection.
     *
     * @param context the application context.  If null, network assumed to be available.
     *
     * @return true if network is available, false otherwise.
     */
    public static boolean isNetworkAvailable(final Context context) {
        // A null context short-circuits to true, so it is treated as connected instead of being
        // dereferenced.
        return context == null || isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(final Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network yields null info, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 matches no network type, so any path that skips the lookup reports false.
        int type = -1;
        // Without ACCESS_NETWORK_STATE the active network is not queried at all.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            final NetworkInfo active = connectivityManager.getActiveNetworkInfo();
            if (active != null) {
                type = active.getType();
            }
        }
        return ConnectivityManager.TYPE_WIFI == type;
    }
}
