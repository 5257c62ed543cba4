/*
 * Works out how much screen height the virtual navigation bar takes.
 * getNavigationBarHeightForDevice first reads a global setting whose key depends on the device
 * brand, and returns 0 when that setting is nonzero. Otherwise it returns the framework's
 * navigation_bar_height dimension, but only while the activity's navigationBarBackground view is
 * showing.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * Navigation Bar Util
 */

public class NavigationBarUtil {

  /**
   * 获取可见的虚拟导航栏的实际高度
   */
  public static int getVisibleNavigationBarHeight(Activity activity) {
    // Returns 0 when the background view is absent, gone or invisible, even if the resource height
    // is nonzero.
    if (isNavigationBarVisible(activity)) {
      return getNavigationBarHeightPx(activity);
    }
    return 0;
  }

  /**
   * Brands are matched ignoring case, and unknown or empty brands fall back to
   * navigationbar_is_min. For example, BRAND "Xiaomi" gives force_fsg_nav_bar, and "Oppo" gives
   * navigation_gesture_on.
   */
  public static String getNavigationBarSettingKey() {
    String key = "navigationbar_is_min";
    String brand = Build.BRAND;
    if (TextUtils.isEmpty(brand)) {
      return key;
    }
    if (brand.equalsIgnoreCase("HUAWEI")) {
      return "navigationbar_is_min";
    }
    if (brand.equalsIgnoreCase("XIAOMI")) {
      return "force_fsg_nav_bar";
    }
    if (brand.equalsIgnoreCase("VIVO")) {
      return "navigation_gesture_on";
    }
    if (brand.equalsIgnoreCase("OPPO")) {
      return "navigation_gesture_on";
    }
    return key;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static boolean isNavigationBarHiddenSetting(Context context) {
    String key = getNavigationBarSettingKey();
    // A missing setting reads as 0, which means not hidden; any nonzero value counts as hidden.
    return Settings.Global.getInt(context.getContentResolver(), key, 0) != 0;
  }

  /**
   * 判断虚拟导航栏是否可见
   */
  public static boolean isNavigationBarVisible(Activity activity) {
    View d = activity.findViewById(android.R.id.navigationBarBackground);
    if (d == null) {
      return false;
    }
    int visibility = d.getVisibility();
    return !(visibility == View.GONE || visibility == View.INVISIBLE);
  }

  /**
   * 获取虚拟导航栏的实际高度
   */
  public static int getNavigationBarHeightPx(Context context) {
    int h = 0;
    // Looks up the framework dimen by name. When the lookup fails the id is 0, and the height
    // stays 0.
    int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    if (id > 0) {
      h = context.getResources().getDimensionPixelSize(id);
    }
    return h;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getNavigationBarHeightForDevice(Activity activity) {
    if (isNavigationBarHiddenSetting(activity)) {
      return 0;
    }
    return getVisibleNavigationBarHeight(activity);
  }
}
