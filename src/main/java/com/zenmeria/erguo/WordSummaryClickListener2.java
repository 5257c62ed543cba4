/*
 * Click listener that forwards its stored WordSummaryActivity and the clicked view to the static
 * WordSummaryActivity.onRestClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSummaryClickListener2 implements View.OnClickListener {
    /**
     * Final, set once by the constructor; the instance onRestClick receives first.
     */
    public final WordSummaryActivity activity;

    public WordSummaryClickListener2(WordSummaryActivity wordSummaryActivity) {
        this.activity = wordSummaryActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 192 % 2;
        if (i != 0) {
            i += 64;
            int i1 = i & 0x65;
        }
        int i1 = 120 % 2;
        if (i1 != 0) {
            i1 += 88;
            int i2 = (i1 | 0x3d) * 113;
        }
        WordSummaryActivity.onRestClick(this.activity, v);
    }
}
