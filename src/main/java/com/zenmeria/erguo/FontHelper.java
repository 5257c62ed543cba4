package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Helper to return a Typeface for the bundled font resource.
 * The font res/font/noto_serif_regular is loaded once; if it cannot be
 * loaded, falls back to Typeface.SERIF.
 */
public class FontHelper {
    public static Typeface typeface = null;
    public static boolean loaded = false;

    public static Typeface loadTypeface(Context ctx) {
        if (!loaded) {
            // Set before the load attempt, so a failed load is not retried. Later calls return the
            // SERIF fallback.
            loaded = true;
            try {
                // try ResourcesCompat to load the bundled font resource
                typeface = ResourcesCompat.getFont(ctx.getApplicationContext(), R.font.noto_serif_regular);
            } catch (Throwable ignored) {
                typeface = null;
            }
            if (typeface == null) {
                // Fallback to serif style
                typeface = Typeface.SERIF;
            }
        }
        return typeface;
    }

    public static void applyFont(TextView tv) {
        if (tv == null) return;
        try {
            Typeface tf = loadTypeface(tv.getContext());
            tv.setTypeface(tf);
        } catch (Throwable ignored) {
        }
    }

    public static void applyFontStyle(TextView tv, int style) {
        if (tv == null) return;
        try {
            Typeface tf = loadTypeface(tv.getContext());
            tv.setTypeface(tf, style);
        } catch (Throwable ignored) {
        }
    }
}
