/*
 * Installs window-insets listeners that add system-bar insets to a view's padding, and for the
 * bottom and vertical variants keyboard insets too. Each keep method snapshots the current padding
 * once, so every later inset dispatch recomputes from that base instead of stacking onto the last
 * result. It then requests a dispatch so the padding takes effect immediately.
 */
package com.zenmeria.erguo.util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetUtils {

    /**
     * Setting a listener replaces any earlier one on the view, so calling two keep methods on one
     * view leaves only the last in effect. A null view is ignored.
     */
    public static void keepTopPadding(View view, int extraPadding) {
        if (view == null) {
            return;
        }
        final int startPadding = view.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> applyTopInsetPadding(startPadding, extraPadding, v, windowInsets));
        ViewCompat.requestApplyInsets(view);
    }

    public static void keepVerticalPadding(View view) {
        if (view == null) {
            return;
        }
        final int startPadding = view.getPaddingTop();
        final int endPadding = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> applyVerticalInsetPadding(startPadding, endPadding, v, windowInsets));
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * The snapshot of the original bottom padding is passed as applyBottomInsetPadding's
     * extraPadding argument.
     */
    public static void keepBottomPadding(View view) {
        if (view == null) {
            return;
        }
        final int startPadding = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> applyBottomInsetPadding(startPadding, v, windowInsets));
        ViewCompat.requestApplyInsets(view);
    }

    public static WindowInsetsCompat applyTopInsetPadding(int originalTopPadding,
            int extraPadding,
            View view,
            WindowInsetsCompat insets) {
        // Only status bars count here, so the keyboard never changes the top padding.
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        view.setPadding(view.getPaddingLeft(), originalTopPadding + inset.top + extraPadding, view.getPaddingRight(), view.getPaddingBottom());
        // The insets are returned unconsumed so that child views still receive them.
        return insets;
    }

    public static WindowInsetsCompat applyBottomInsetPadding(int extraPadding,
            View view,
            WindowInsetsCompat insets) {
        // For the combined type, the bottom value is the larger of the navigation-bar and keyboard
        // insets, which keeps content above whichever is taller.
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), extraPadding + inset.bottom);
        return insets;
    }

    public static WindowInsetsCompat applyVerticalInsetPadding(int originalTopPadding,
            int originalBottomPadding,
            View view,
            WindowInsetsCompat insets) {
        int insetTypes = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime();
        Insets inset = insets.getInsets(insetTypes);
        view.setPadding(view.getPaddingLeft(),
                originalTopPadding + inset.top,
                view.getPaddingRight(),
                originalBottomPadding + inset.bottom);
        return insets;
    }
}
