/*
 * Converts a density-independent size to pixels with the given resources' display metrics,
 * truncating the result.
 */
package com.tormevex.base.view;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
    /**
     * dip转为px
     */
    public static int dipToPx(Resources resources, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }
}
