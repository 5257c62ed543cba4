/*
 * Ties one page position to a click: each click calls the static WordBookListActivity.selectPage
 * with the captured activity, that position and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBookListClickListener5 implements View.OnClickListener {
    public final WordBookListActivity activity;
    /**
     * Fixed at construction, so a listener built for position 2 always selects 2, whatever the
     * list holds later.
     */
    public final int position;

    public WordBookListClickListener5(WordBookListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 190 % 2;
        if (parity != 0) {
            int mixed = (parity | 0x2d) * 84 ^ 0x48 ^ 0x31;
        }
        int nextParity = 52 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x1d) + 58 ^ 0x2f;
        }
        WordBookListActivity.selectPage(activity, position, view);
    }
}
