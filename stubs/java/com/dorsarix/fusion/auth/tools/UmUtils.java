package com.dorsarix.fusion.auth.tools;

import android.content.Context;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: the Umeng security SDK's device tokens. That SDK is not in this app, so there are none
 * (empty text).
 */
public class UmUtils {
    public static String getToken(Context context) {
        return "";
    }

    public static String getZData() {
        return "";
    }
}
