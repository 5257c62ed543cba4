/*
 * Converts between dp and pixels using the display density, adding 0.5 before truncating to round;
 * 3dp at density 1.5 gives 5.
 */
package com.tormevex.stat.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(final Context context, final float dp) {

        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(final Context context, final float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

}
