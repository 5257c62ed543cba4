/*
 * Window-insets listener holding one padding value; each insets dispatch passes it, the view and
 * the insets to InsetUtils.applyBottomInsetPadding and returns that method's result.
 */
package com.zenmeria.erguo.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SingleInsetListener implements OnApplyWindowInsetsListener {
    public final int inset;

    public SingleInsetListener(int inset) {
        this.inset = inset;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v,
            WindowInsetsCompat insets) {
        return InsetUtils.applyBottomInsetPadding(inset, v, insets);
    }
}
