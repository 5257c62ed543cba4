/*
 * Applies window insets in a fixed order. applyBottomInset runs first with bottomPadding and the
 * incoming insets, and its result then feeds applyTopInset with inset, whose output is returned.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SvipInsetsListener implements OnApplyWindowInsetsListener {
    public final int inset;
    public final int bottomPadding;
    public SvipInsetsListener(int inset, int bottomPadding){this.inset=inset;this.bottomPadding=bottomPadding;}
    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View v,WindowInsetsCompat ins){
        return SvipActivity.applyTopInset(inset, v, SvipActivity.applyBottomInset(bottomPadding, v, ins));
    }
}
