/*
 * Insets listener that captures a PlayerActivity, unlike the stateless inset listeners, because
 * applyTopInset takes the activity as well as the view and insets.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PlayerInsetsListener implements OnApplyWindowInsetsListener {
    public final PlayerActivity activity;

    public PlayerInsetsListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Whatever applyTopInset returns becomes this listener's result unchanged.
        return PlayerActivity.applyTopInset(this.activity, v, insets);
    }
}
