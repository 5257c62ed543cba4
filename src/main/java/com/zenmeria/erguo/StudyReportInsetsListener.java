package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets callback that delegates to StudyReportActivity.applyStatusBarInsets with a fixed target
 * view and the dispatched view and insets.
 */
public final class StudyReportInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    public StudyReportInsetsListener(View view) {
        this.view = view;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int i = 246 % 2;
        if (i != 0) {
            int i1 = i * 93 + 8 + 60 & 0x1b;
        }
        int i1 = 120 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x4f) + 104;
        }
        // The returned insets go back to the dispatcher as this listener's result.
        return StudyReportActivity.applyStatusBarInsets(this.view, v, insets);
    }
}
