/*
 * Opens the app's private SharedPreferences files: two with fixed names and one named after the
 * last segment of the package name.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences数据帮助类
 */
public final class SharedPreferencesHelper {
  public final static String MOPUB_SETTINGS_NAME = "mopubSettings";

  public final static String SHARE_ADS_PREFS_NAME = "shareadsdk";

  public static SharedPreferences getAdsPreferences(Context context) {
    return context.getSharedPreferences(SHARE_ADS_PREFS_NAME,
        Context.MODE_PRIVATE);
  }

  public static SharedPreferences getMopubPreferences(Context context) {
    return context.getSharedPreferences(MOPUB_SETTINGS_NAME,
        Context.MODE_PRIVATE);
  }

  public static SharedPreferences getAppPreferences(Context context) {
    String pkg = context.getPackageName();
    // For example, package "com.example.app" gives "app". With no dot, lastIndexOf returns -1 and
    // the whole package name is used.
    String name = pkg.substring(pkg.lastIndexOf(".") + 1);
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }
}
