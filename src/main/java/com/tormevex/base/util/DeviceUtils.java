/*
 * Builds the User-Agent string as product/version (Linux; Android release; model), from UserConfig
 * and the Build fields.
 */
package com.tormevex.base.util;

import android.os.Build;

import com.tormevex.base.UserConfig;

/**
 * Facts about the device the requests carry.
 */
public class DeviceUtils {

    /** The User-Agent of the app's own requests: product/version and the device. */
    public static String getUserAgent() {
        return UserConfig.product + "/" + UserConfig.version + " (Linux; Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ")";
    }
}
