/*
 * Adapts a static handler to the OnApplyWindowInsetsListener interface. It holds no state, so one
 * instance can serve any view it is attached to.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class AccountSettingInsetsListener implements OnApplyWindowInsetsListener {
    public AccountSettingInsetsListener() {
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Returns exactly what AccountSettingActivity.applyWindowInsets returns, so any consuming
        // or changing of the insets is decided there.
        return AccountSettingActivity.applyWindowInsets(view, windowInsetsCompat);
    }
}
