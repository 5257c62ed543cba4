package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The captured view may differ from the view that receives the insets. Whatever applyStatusBarInset
 * returns is what that view passes on to its children.
 */
public final /* synthetic */ class WordStudyInsetsListener implements OnApplyWindowInsetsListener {
    public final /* synthetic */ View view;

    public /* synthetic */ WordStudyInsetsListener(View view) {
        this.view = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return WordStudyActivity.applyStatusBarInset(this.view, view, windowInsetsCompat);
    }
}
