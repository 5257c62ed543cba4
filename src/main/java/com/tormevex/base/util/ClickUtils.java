/*
 * Keeps one click time for the whole process, so every caller of isFastClickWithin shares the same
 * window.
 */
package com.tormevex.base.util;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class ClickUtils {

    public static long lastClickTime;

    /** True when the previous accepted click was less than intervalMs ago; otherwise records this one. */
    public static synchronized boolean isFastClickWithin(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        // A refused click does not move the window: with 500 ms, clicks at 1000, 1300 and 1600 are
        // accepted, refused, accepted.
        lastClickTime = now;
        return false;
    }
}
