/*
 * Hands window-insets events to WordSummaryActivity.applyStatusBarInset with a view captured at
 * construction, which can differ from the view the insets are dispatched to.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WordSummaryInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    public WordSummaryInsetsListener(View view) {
        this.view = view;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
        // Returns the helper's result unchanged as this listener's result.
        return WordSummaryActivity.applyStatusBarInset(this.view, v, windowInsetsCompat);
    }
}
