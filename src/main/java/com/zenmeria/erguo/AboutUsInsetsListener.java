/*
 * Window-insets listener that hands each view and its insets to AboutUsActivity.applyTopInset and
 * returns whatever insets that method gives back.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class AboutUsInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return AboutUsActivity.applyTopInset(view, windowInsetsCompat);
    }
}
