/*
 * Holds no state and delegates window-inset handling to WordListActivity.applyWindowInsets,
 * returning its insets so the view system passes them on.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WordListInsetsListener implements OnApplyWindowInsetsListener {

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return WordListActivity.applyWindowInsets(v, insets);
    }
}
