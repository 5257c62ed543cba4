/*
 * Second listener for WordDetailActivity, forwarding the stored activity and the clicked view to
 * the static WordDetailActivity.onPlayUkClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailSecondClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and passed explicitly, since onPlayUkClicked is static and has
     * no instance of its own.
     */
    public final WordDetailActivity activity;

    public WordDetailSecondClickListener(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 244 % 2;
        if (i != 0) {
            i += 28;
            int i1 = 38 - ((i | 0x4f) & 0x4a);
        }
        int i1 = 64 % 2;
        if (i1 != 0) {
            int i2 = (28 - i1 ^ 0x74 | 0x3c) & 0x2c;
        }
        WordDetailActivity.onPlayUkClicked(this.activity, view);
    }
}
