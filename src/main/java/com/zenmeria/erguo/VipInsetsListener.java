/*
 * Holds no state and delegates inset handling to VipActivity.applyInsetsPadding, returning
 * whatever insets it gives back to the view system.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class VipInsetsListener implements OnApplyWindowInsetsListener {

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return VipActivity.applyInsetsPadding(v, insets);
    }
}
