/*
 * Window-insets listener storing a horizontal and a vertical padding value; on each insets
 * dispatch it passes both, with the view and insets, to InsetUtils.applyTopInsetPadding and
 * returns whatever that method returns.
 */
package com.zenmeria.erguo.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class StartEndInsetListener implements OnApplyWindowInsetsListener {
    public final int horizontalPadding;
    public final int verticalPadding;

    public StartEndInsetListener(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v,
            WindowInsetsCompat insets) {
        return InsetUtils.applyTopInsetPadding(horizontalPadding, verticalPadding, v, insets);
    }
}
