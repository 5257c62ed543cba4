/*
 * Static settings read across the library, such as the request parameters product, channel and
 * version, and the logging switch; each field keeps its default until the app assigns it.
 */
package com.tormevex.base;

import android.content.Context;

/**
 * The app's identity and the signed-in user's state, set by the app at start and on sign-in.
 */
public class UserConfig {

    public static Context appContext;

    public static final String PRODUCT = "erguo";
    /**
     * product starts as PRODUCT but can be reassigned; addCommonParams sends product, not the
     * constant.
     */
    public static String product = PRODUCT;
    public static String channel = "gw";
    /**
     * This is what requests and getAppVersion send; the package's version code is read separately
     * by ClientMetadata.getV.
     */
    public static String version = "1.0.0";
    public static String keyPrefix = "erguo";
    public static String slotPrefix = "erguo";
    public static String eventPrefix = "erguo_";
    public static String appUpdateService = "AppUpdateHandler";

    public static String WX_APP_ID = "";
    public static String SIGN_KEY = "";
    public static final String login_type_wx = "wx";

    public static boolean isTest = false;
    public static boolean testMode = false;
    /** Library logging on or off (ETLog). */
    public static boolean enabled = false;

    public static boolean isVip = false;
    public static int vipLevel = 0;
    public static int expireDays = 0;
    public static int vipExpireDays = 0;

    public static int activeDayThreshold = 3;
    public static int chapterNumThreshold = 3;
    public static int browserTimeThreshold = 600;

    public static String openId;
    public static String loginType;
    public static String displayName;

    /** The signed-in user, or nulls on sign-out. */
    public static void setIdentity(String openId, String loginType, String displayName) {
        UserConfig.openId = openId;
        UserConfig.loginType = loginType;
        // Sets all three together, so no field is left over from the previous user.
        UserConfig.displayName = displayName;
    }
}
