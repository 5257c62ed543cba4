/*
 * Handles insets by calling WordBookListActivity.applyStatusBarInset and returning its result.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WordBookListInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Passed first; the view the insets arrive on goes second, so the two views can differ.
     */
    public final View view;

    public WordBookListInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat windowInsetsCompat) {
        return WordBookListActivity.applyStatusBarInset(this.view, insetsView, windowInsetsCompat);
    }
}
