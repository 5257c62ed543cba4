package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SvipInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * The padding is captured once at construction, so every inset pass hands the callee the same
     * value.
     */
    public final int bottomPadding;

    public SvipInsetsListener(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return SvipActivity.applyBottomInset(bottomPadding, v, insets);
    }
}
