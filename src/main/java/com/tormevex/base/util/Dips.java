/*
 * Converts between density-independent pixels and physical pixels using the display metrics of the
 * context's resources; float methods scale by screen density and the Int variants round the float
 * result.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Dips {
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(float dp, Context context) {
        // Adding 0.5 before the int cast rounds half up for positive values, e.g. 10dp at density
        // 2.75 gives 27.5, then 28.
        return (int) ((Dips.dpToPx(dp, context) + 0.5f));
    }


    public static float dpToPixel(float dp, Context context) {
        return dp * getDensity(context);
    }

    public static int dpToPixelInt(float dp, Context context) {
        return (int) (dpToPixel(dp, context) + 0.5f);
    }

    public static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    public static float pxToDp(float px, Context context) {
        return px / getDensity(context);
    }

    public static int pxToDpInt(float px, Context context) {
        return (int) (pxToDp(px, context) + 0.5f);
    }
}
