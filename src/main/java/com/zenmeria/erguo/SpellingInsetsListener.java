/*
 * Window-insets listener that forwards a view captured at construction, plus the dispatched view
 * and insets, to SpellingFinishActivity.applyWindowInsets and returns that call's result.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SpellingInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Fixed target view, which may differ from the view the insets are dispatched to.
     */
    public final View view;

    public SpellingInsetsListener(View tvRiddle) {
        this.view = tvRiddle;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int i = 64 % 2;
        if (i != 0) {
            int i1 = (i & 0x6b ^ 0xe) * 80;
        }
        int i1 = 168 % 2;
        if (i1 != 0) {
            i1 += 13;
            int i2 = (i1 * 45 | 0x30) * 21;
        }
        return SpellingFinishActivity.applyWindowInsets(this.view, v, insets);
    }
}
