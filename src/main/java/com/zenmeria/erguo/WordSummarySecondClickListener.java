/*
 * Second listener for WordSummaryActivity, forwarding the stored activity and the clicked view to
 * the static WordSummaryActivity.onBackClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSummarySecondClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; passed first since onBackClick is static.
     */
    public final WordSummaryActivity activity;

    public WordSummarySecondClickListener(WordSummaryActivity wordSummaryActivity) {
        this.activity = wordSummaryActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 178 % 2;
        if (i != 0) {
            int i1 = i * 7 + 110;
        }
        int i1 = 246 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0xd) * 17 | 0x6b;
        }
        WordSummaryActivity.onBackClick(this.activity, v);
    }
}
