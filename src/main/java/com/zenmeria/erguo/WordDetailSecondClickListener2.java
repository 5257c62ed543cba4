/*
 * Forwards each click to the static WordDetailActivity.onAiAnalyzeClicked, passing the activity
 * captured when the listener was built and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailSecondClickListener2 implements View.OnClickListener {
    public final WordDetailActivity activity;

    public WordDetailSecondClickListener2(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 156 % 2;
        if (parity != 0) {
            int mixed = 26 - parity & 0x49;
        }
        int nextParity = 174 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity * 61 + 36 ^ 0x19) & 0x4d;
        }
        // Only the view changes between calls, and the activity is the same each time.
        WordDetailActivity.onAiAnalyzeClicked(activity, view);
    }
}
