/*
 * Hands window insets to RegActivity.applyInsets together with the LinearLayout given at
 * construction, and returns that method's WindowInsetsCompat unchanged as this listener's result.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class RegInsetsListener implements OnApplyWindowInsetsListener {
    public final LinearLayout layout;

    public RegInsetsListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return RegActivity.applyInsets(layout, view, insets);
    }
}
