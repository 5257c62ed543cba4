/*
 * Wraps an API level so that the running one, from currentApi, can be compared with a fixed one.
 */
package com.tormevex.base.util;

import android.os.Build;

/**
 * An Android API level, to compare the running system's with a named one.
 */
public class VersionCode {
    public static final VersionCode ICE_CREAM_SANDWICH = new VersionCode(Build.VERSION_CODES.ICE_CREAM_SANDWICH);

    public final int apiLevel;

    public VersionCode(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public static VersionCode currentApi() {
        return new VersionCode(Build.VERSION.SDK_INT);
    }

    /**
     * currentApi().isAtLeast(ICE_CREAM_SANDWICH) is true on API 14 and above.
     */
    public boolean isAtLeast(VersionCode other) {
        return apiLevel >= other.apiLevel;
    }
}
