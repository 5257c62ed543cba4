package com.mobile.auth.core;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the carrier gateway's address and the kind of network in use (0 data only, 1 Wi-Fi
 * with data switched to).
 */
public final class NetworkInfo2 {
    public static volatile int networkType;

    public static String getBaseUrl() {
        return "https://auth.example/gateway/token?";
    }

    public static int getNetworkType() {
        return networkType;
    }
}
