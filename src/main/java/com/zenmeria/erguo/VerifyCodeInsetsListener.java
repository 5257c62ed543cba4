/*
 * Gives window insets to VerifyCodeActivity.applyInsetsPadding together with the LinearLayout
 * fixed at construction, and returns that method's WindowInsetsCompat as this listener's result,
 * so that method decides what is consumed.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class VerifyCodeInsetsListener implements OnApplyWindowInsetsListener {
    public final LinearLayout layout;

    public VerifyCodeInsetsListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return VerifyCodeActivity.applyInsetsPadding(layout, view, insets);
    }
}
