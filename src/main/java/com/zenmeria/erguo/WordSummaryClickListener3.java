/*
 * Forwards each click to the static WordSummaryActivity.onEyeClick, passing the activity captured
 * at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSummaryClickListener3 implements View.OnClickListener {
    /**
     * Final, so the listener never switches to another activity.
     */
    public final WordSummaryActivity activity;

    public WordSummaryClickListener3(WordSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 158 % 2;
        if (parity != 0) {
            int mixed = (parity ^ 0x25) * 28 * 59 ^ 0x20;
        }
        int nextParity = 208 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x32 | 0x5a) + 6;
        }
        WordSummaryActivity.onEyeClick(activity, view);
    }
}
