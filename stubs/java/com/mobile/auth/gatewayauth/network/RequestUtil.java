package com.mobile.auth.gatewayauth.network;

import android.content.Context;
import android.net.Network;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: its calls to the carrier gateway and to the config service, neither of which can be
 * reached here: no answer comes back (null).
 */
public class RequestUtil {
    public static String getCmOpeatorMsg(Context context, String appId, Network network) {
        return null;
    }

    public static String getSDKConfigByPop(String sk, String terminalInfo) {
        return null;
    }
}
