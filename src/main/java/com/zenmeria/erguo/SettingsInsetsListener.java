/*
 * Holds no state and delegates window-inset handling to SettingsActivity.applyWindowInsets,
 * returning its insets to the view system, so one instance can serve many views.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SettingsInsetsListener implements OnApplyWindowInsetsListener {

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return SettingsActivity.applyWindowInsets(v, insets);
    }
}
