/*
 * Insets listener that captures a boolean at construction and forwards it, with each view and its
 * insets, to StatusBarKtxKt.applyStatusBarInsets, returning the insets that call produces as the
 * listener's result.
 */
package com.tormevex.base.util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class StatusBarInsetsListener implements OnApplyWindowInsetsListener {
    public final boolean result;

    public StatusBarInsetsListener(boolean result) {
        this.result = result;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return StatusBarKtxKt.applyStatusBarInsets(this.result, view, insets);
    }
}
