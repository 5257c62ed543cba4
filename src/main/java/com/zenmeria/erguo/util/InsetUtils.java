package com.zenmeria.erguo.util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetUtils {

    /**
     * A null view is ignored.
     */
    public static void keepTopPadding(View view, int extraPadding) {
        if (view == null) {
            return;
        }
        // Captured once, so each inset pass adds to this original value instead of the padding set
        // by the previous pass.
        final int startPadding = view.getPaddingTop();
        ViewCompat.l2(view, (v, windowInsets) -> applyTopInsetPadding(startPadding, extraPadding, v, windowInsets));
        ViewCompat.C1(view);
    }

    public static void keepVerticalPadding(View view) {
        if (view == null) {
            return;
        }
        final int startPadding = view.getPaddingTop();
        final int endPadding = view.getPaddingBottom();
        ViewCompat.l2(view, (v, windowInsets) -> applyVerticalInsetPadding(startPadding, endPadding, v, windowInsets));
        ViewCompat.C1(view);
    }

    public static void keepBottomPadding(View view) {
        if (view == null) {
            return;
        }
        // The captured bottom padding is passed as extraPadding and becomes the base the bottom
        // inset is added to.
        final int startPadding = view.getPaddingBottom();
        ViewCompat.l2(view, (v, windowInsets) -> applyBottomInsetPadding(startPadding, v, windowInsets));
        ViewCompat.C1(view);
    }

    public static WindowInsetsCompat applyTopInsetPadding(int originalTopPadding,
            int extraPadding,
            View view,
            WindowInsetsCompat insets) {
        Insets inset = insets.f(WindowInsetsCompat.Type.h());
        // Left, right and bottom padding are left as currently set.
        view.setPadding(view.getPaddingLeft(), originalTopPadding + inset.b + extraPadding, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    public static WindowInsetsCompat applyBottomInsetPadding(int extraPadding,
            View view,
            WindowInsetsCompat insets) {
        Insets inset = insets.f(WindowInsetsCompat.Type.i() | WindowInsetsCompat.Type.d());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), extraPadding + inset.d);
        return insets;
    }

    public static WindowInsetsCompat applyVerticalInsetPadding(int originalTopPadding,
            int originalBottomPadding,
            View view,
            WindowInsetsCompat insets) {
        int insetTypes = WindowInsetsCompat.Type.i() | WindowInsetsCompat.Type.d();
        Insets inset = insets.f(insetTypes);
        view.setPadding(view.getPaddingLeft(),
                originalTopPadding + inset.b,
                view.getPaddingRight(),
                originalBottomPadding + inset.d);
        return insets;
    }
}
