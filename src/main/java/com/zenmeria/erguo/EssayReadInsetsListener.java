/*
 * Window-insets listener that hands each insets dispatch to EssayReadActivity.applyStatusBarInset,
 * passing the View captured at construction, the View the insets arrived on, and the insets.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class EssayReadInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    public EssayReadInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int i = 102 % 2;
        if (i != 0) {
            int i2 = (98 - i + 6) * 80;
        }
        int i3 = 190 % 2;
        if (i3 != 0) {
            int i4 = 90 - i3 * 54 ^ 0x24 | 0x44;
        }
        // The returned insets come straight from that call, so whether they are consumed or
        // changed is decided there.
        return EssayReadActivity.applyStatusBarInset(view, v, insets);
    }
}
