/*
 * Stores and reads the reader's settings (flip mode, text size, night mode, bilingual display) in
 * one private preferences file. Each getter catches any Throwable and returns the caller's default
 * or a built-in one. Each setter swallows any failure, so a preference problem never reaches the
 * reader screen. Writes go through apply, which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple wrapper for reader-related shared preferences.
 */
public class ReaderPrefs {

    public static final String PREFS_FILE = "reader_prefs";
    public static final String FLIP_MODE_KEY = "flip_mode";
    public static final String TEXT_SIZE_KEY = "text_size";
    public static final String NIGHT_KEY = "night";
    public static final String BILINGUAL_KEY = "bilingual";

    /**
     * Goes through the application context, so every caller, whatever Context it holds, reads and
     * writes the same file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * If a value of another type is stored under this key, getFloat throws ClassCastException, and
     * the catch turns that into defaultSize.
     */
    public static float getTextSize(Context context, float defaultSize) {
        try {
            return getPrefs(context).getFloat(TEXT_SIZE_KEY, defaultSize);
        } catch (Throwable ignored) {
            return defaultSize;
        }
    }

    public static void setTextSize(Context context, float textSizePx) {
        try {
            getPrefs(context).edit().putFloat(TEXT_SIZE_KEY, textSizePx).apply();
        } catch (Throwable ignored) {
        }
    }

    public static boolean isNightMode(Context context) {
        try {
            return getPrefs(context).getBoolean(NIGHT_KEY, false);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void setNightMode(Context context, boolean night) {
        try {
            getPrefs(context).edit().putBoolean(NIGHT_KEY, night).apply();
        } catch (Throwable ignored) {
        }
    }

    public static boolean isBilingual(Context context) {
        try {
            return getPrefs(context).getBoolean(BILINGUAL_KEY, false);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void setBilingual(Context context, boolean bilingual) {
        try {
            getPrefs(context).edit().putBoolean(BILINGUAL_KEY, bilingual).apply();
        } catch (Throwable ignored) {
        }
    }

    /** Page-flip effect mode (see {@link PageFlipLayout}). Default: 2. */
    public static int getFlipMode(Context context) {
        try {
            return getPrefs(context).getInt(FLIP_MODE_KEY, 2);
        } catch (Throwable ignored) {
            return 2;
        }
    }

    public static void setFlipMode(Context context, int mode) {
        try {
            getPrefs(context).edit().putInt(FLIP_MODE_KEY, mode).apply();
        } catch (Throwable ignored) {
        }
    }

    /** Display names of the flip modes, index-aligned with the mode ints. */
    public static String[] getFlipModeNames() {
        // Element i is the name PageFlipLayout gives mode i, so a stored mode from 0 to 4 indexes
        // its own name, and the default mode 2 is the third entry.
        return new String[]{
                PageFlipLayout.getModeName(0), PageFlipLayout.getModeName(1),
                PageFlipLayout.getModeName(2), PageFlipLayout.getModeName(3), PageFlipLayout.getModeName(4)};
    }
}
