/*
 * Reads this app's own version code and version name from the PackageManager, logging the error
 * and returning a fallback if the lookup fails.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageUtil {
  public static final String TAG = "PackageUtil";

  /**
   * Returns -1 when the package lookup fails.
   */
  public static int getVersionCode(Context context) {
    try {
      String pkName = context.getPackageName();
      int versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
      return versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, e.getMessage());
    }
    return -1;
  }

  /**
   * Returns an empty string when the lookup fails.
   */
  public static String getVersionName(Context context) {
    try {
      String pkName = context.getPackageName();
      String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
      return versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, e.getMessage());
    }
    return "";
  }
}
