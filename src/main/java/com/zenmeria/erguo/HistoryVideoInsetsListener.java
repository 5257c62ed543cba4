/*
 * Window-insets listener that delegates each dispatch to HistoryVideoActivity.applyWindowInsets
 * with the stored View, the View receiving the insets, and the insets themselves.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class HistoryVideoInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * The stored view need not be the same as the v argument of onApplyWindowInsets; both are
     * forwarded, so the delegate receives each of them.
     */
    public final View view;

    public HistoryVideoInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int i = 128 % 2;
        if (i != 0) {
            int i2 = i & 0x4a ^ 0x11;
        }
        int i3 = 40 % 2;
        if (i3 != 0) {
            int i4 = (27 - i3) * 103;
        }
        return HistoryVideoActivity.applyWindowInsets(view, v, insets);
    }
}
