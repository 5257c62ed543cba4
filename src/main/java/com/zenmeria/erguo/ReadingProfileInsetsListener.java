/*
 * An insets listener with no state that returns whatever ReadingProfileActivity.applyInsets
 * returns for the view and insets, so that method decides which insets are consumed.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ReadingProfileInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return ReadingProfileActivity.applyInsets(view, insets);
    }
}
