/*
 * Window-insets listener that delegates each view and its insets to
 * PrivacyActivity.applyWindowInsets and returns the insets that method yields.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PrivacyInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return PrivacyActivity.applyWindowInsets(view, windowInsetsCompat);
    }
}
