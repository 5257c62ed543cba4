/*
 * Handles window insets by calling HistoryQuestionActivity.applyStatusBarInset with three things:
 * the status bar view given at construction, the view receiving insets, and the insets. Whatever
 * it returns goes back to the view system.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class HistoryQuestionInsetsListener implements OnApplyWindowInsetsListener {
    public final View statusBarView;

    public HistoryQuestionInsetsListener(View statusBarView) {
        this.statusBarView = statusBarView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return HistoryQuestionActivity.applyStatusBarInset(statusBarView, v, insets);
    }
}
