/*
 * Window-insets listener that delegates to WordDetailActivity.applyTopInset and returns that
 * method's result as the insets for the view.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WordDetailInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return WordDetailActivity.applyTopInset(view, windowInsetsCompat);
    }
}
