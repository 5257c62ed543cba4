/*
 * Reads display size, density and configuration through a Context's WindowManager and Resources,
 * and converts values between px, dp and sp. The navigation bar height is reported only when
 * hasNavigationBar finds a gap between the display's real size and its usable size. Every method
 * reads current values on each call and keeps no state.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils
{
	/**
	 * Returns {width, height} in pixels of the real display, including any navigation bar
	 * wherever it sits.
	 */
	public static int[] getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int[] displaySizeArray = new int[2];
        
        Point point = new Point();
        // getRealSize covers the whole panel, including system decoration areas that getSize in
        // getScreenSize leaves out.
        display.getRealSize(point);
        displaySizeArray[0] = point.x;
        displaySizeArray[1] = point.y;
        return displaySizeArray;
    }
	
    /**
     * Returns {width, height} of the area usable by the app, which can be smaller than
     * getRealScreenSize on either axis.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int[] displaySizeArray = new int[2];
        
        Point point = new Point();
        display.getSize(point);
        displaySizeArray[0] = point.x;
        displaySizeArray[1] = point.y;

        return displaySizeArray;
    }
    /**
     * 获取手机底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        } else {
            // The height comes from the framework dimen resource named "navigation_bar_height" in
            // the "android" package.
            return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Rounds to the nearest dp: 2340 px at density 2.75 gives 850.9 + 0.5 = 851.4, truncated
        // to 851.
        return (int) (dm.heightPixels / dm.density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so 0 is returned in that case.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static boolean hasNavigationBar(Context context) {
        Display display = getWindowManager(context).getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // A difference on either axis counts, so a bar at the bottom or at the side is detected
        // the same way.
        return realSize.x != size.x || realSize.y != size.y;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isSmallestWidth600Dp(Context context) {
        // smallestScreenWidthDp is the shorter screen side in dp, so the result does not change
        // with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static float pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale, so the result tracks the system text size
        // setting.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scale;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.625 gives 26.25 +
        // 0.5 = 26.75, which becomes 26. Negative input is not rounded symmetrically: -10 dp gives
        // -25.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        // applyDimension scales by the font-aware density, and the cast truncates instead of
        // rounding as dpToPx does.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits of screenLayout, so both the LARGE and the XLARGE size
        // classes pass.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
