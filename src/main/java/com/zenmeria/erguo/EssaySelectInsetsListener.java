/*
 * Hands window-insets events to EssaySelectActivity.applyInsetsHeight along with a view captured
 * at construction, which may differ from the view receiving the insets.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class EssaySelectInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    public EssaySelectInsetsListener(View view) {
        this.view = view;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
        // Returns the helper's result unchanged as this listener's result.
        return EssaySelectActivity.applyInsetsHeight(this.view, v, windowInsetsCompat);
    }
}
