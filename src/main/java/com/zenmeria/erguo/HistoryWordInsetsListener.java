package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets callback that delegates to HistoryWordActivity.applyStatusBarInset with a fixed target view
 * plus the dispatched view and insets.
 */
public final class HistoryWordInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    public HistoryWordInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int i = 234 % 2;
        if (i != 0) {
            int i1 = (i & 0x23) + 37;
        }
        int i1 = 54 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0xc) * 24 * 2;
        }
        // The result of that method is returned to the dispatcher as is.
        return HistoryWordActivity.applyStatusBarInset(this.view, v, insets);
    }
}
