/*
 * Keeps the SDK's key-value settings in one private preferences file: getInstance opens it,
 * putString writes a value and getString reads it back with a default that parses as a number.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's own preferences file.
 */
public class PrefsHelper {
    public static final String PREFS_NAME = "tata_ad_sdk";

    public static SharedPreferences getInstance(Context context) {
        // Going through the application context means any activity or service context reaches the
        // same file, and none of those contexts is held.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, so a later getString sees the new value at
        // once, but the disk write may not have finished yet.
        getInstance(context).edit().putString(key, value).apply();
    }

    /** "0" when the key was never stored, so callers can parse it as a number. */
    public static String getString(Context context, String key) {
        return getInstance(context).getString(key, "0");
    }
}
