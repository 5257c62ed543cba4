package com.tormevex.base.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.tormevex.base.ETApplication;

public class FontUtils {
    /** Apply the app-wide Typeface to a TextView (no-op if no typeface is available). */
    public static void applyAppTypeface(TextView tv) {
        Typeface tf = ETApplication.getTypeface();
        if (tf != null && tv != null) {
            // Passing NORMAL replaces any bold or italic style set on the view.
            tv.setTypeface(tf, Typeface.NORMAL);
        }
    }
}
