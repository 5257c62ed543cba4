/*
 * Forwards each click to the static WordDetailActivity.onPlayUsClicked with the activity captured
 * at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailFirstClickListener implements View.OnClickListener {
    /**
     * Final, so the listener stays bound to this one activity.
     */
    public final WordDetailActivity activity;

    public WordDetailFirstClickListener(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 196 % 2;
        if (parity != 0) {
            int mixed = (11 - parity & 0x55 | 0xd) ^ 0x2e;
        }
        int nextParity = 108 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity * 1 ^ 0x66;
        }
        WordDetailActivity.onPlayUsClicked(activity, view);
    }
}
