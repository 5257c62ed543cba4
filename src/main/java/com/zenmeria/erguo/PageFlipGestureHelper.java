/*
 * Static helper that hands the given list, unchanged, to setSystemGestureExclusionRects on the
 * given PageFlipLayout.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class PageFlipGestureHelper {
    public static void setExclusionRects(PageFlipLayout pageFlipLayout, List list) {
        // Both checks below are always false.
        int i = 2 % 2;
        if (i != 0) {
            int j = (i ^ 78) + 117 ^ 56;
        }
        int k = 218 % 2;
        if (k != 0) {
            int n = 49 - k | 25 | 40;
        }
        // A null pageFlipLayout throws NullPointerException at this call.
        pageFlipLayout.setSystemGestureExclusionRects(list);
    }
}
