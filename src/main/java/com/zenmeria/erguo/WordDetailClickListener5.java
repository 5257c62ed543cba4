/*
 * Click listener that forwards its stored WordDetailActivity and the clicked view to the static
 * WordDetailActivity.toggleFavorite.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailClickListener5 implements View.OnClickListener {
    /**
     * Final, set once by the constructor; the instance toggleFavorite receives as its first
     * argument.
     */
    public final WordDetailActivity activity;

    public WordDetailClickListener5(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 86 % 2;
        if (i != 0) {
            i += 59;
            int i1 = (i + 92) * 22;
        }
        int i1 = 224 % 2;
        if (i1 != 0) {
            int i2 = ((i1 ^ 0x43) + 36 | 0x22) + 105;
        }
        WordDetailActivity.toggleFavorite(this.activity, v);
    }
}
