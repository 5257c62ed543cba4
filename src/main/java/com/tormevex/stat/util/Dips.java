package com.tormevex.stat.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Dips {

    public static float dipToPixels(final float dipValue, Context context) {
        final Resources r = context.getResources();
        final DisplayMetrics metrics = r.getDisplayMetrics();
        // For DIP units this multiplies by metrics.density, e.g. 10 at density 2.0 gives 20.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static int dipToPixelsInt(final float dipValue, Context context) {
        // Adding 0.5 then casting rounds half up for positive values. Negative results are
        // truncated toward zero, e.g. -1.7 becomes -1.
        return (int) (dipToPixels(dipValue, context) + 0.5f);
    }

    /**
     * Multiplies a value by the screen density (float result).
     */
    public static float scaleByDensity(final float pixels, final Context context) {
        float density = getDensity(context);
        return pixels * density;
    }

    /**
     * Multiplies a value by the screen density, rounded to an integer.
     */
    public static int scaleByDensityInt(final float pixels, final Context context) {
        return (int) (Dips.scaleByDensity(pixels, context) + 0.5f);
    }

    /**
     * Convenience to get device display density value
     *
     * @param context Context
     * @return Value of display's scaling density
     */
    public static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float unscaleByDensity(final float dp, final Context context) {
        float density = getDensity(context);

        // This is the inverse of scaleByDensity, e.g. 30 at density 2.0 gives 15.0. A zero density
        // yields Infinity or NaN, not an exception.
        return dp / density;

    }

    public static int unscaleByDensityInt(final float dp, final Context context) {

        return (int) (unscaleByDensity(dp, context) + 0.5f);
    }

}
