/*
 * Compares Android visibility codes where only View.VISIBLE counts as visible, so INVISIBLE to
 * GONE reports no change but VISIBLE to GONE does.
 */
package com.tormevex.base.util;

import android.view.View;

public class Visibility {
    public static boolean visibilityChanged(int oldVisibility, int newVisibility) {
        boolean oldVisible = isVisible(oldVisibility);
        boolean newVisible = isVisible(newVisibility);
        return oldVisible != newVisible;
    }

    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }
}
