/*
 * Holds the process-wide context and the app key in static fields, then starts Stats with the
 * application context; until init runs, getContext and getAppKey return null.
 */
package com.tormevex.stat;

import android.content.Context;

/**
 * Start of the statistics agent: the app gives its context and the app key its logs carry, then
 * the log store and uploader start.
 */
public class StatApplication {

    public static Context context;
    public static String appKey;

    public static void init(Context context, String appKey) {
        // The application context is stored instead of the caller's, so no activity is held by
        // this static field; a null context throws.
        StatApplication.context = context.getApplicationContext();
        StatApplication.appKey = appKey;
        Stats.init(StatApplication.context);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }
}
