/*
 * Click listener that forwards each click, with its view, to WordDetailActivity.onReviewNowClicked
 * for the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailClick implements View.OnClickListener {

    public final WordDetailActivity activity;

    public WordDetailClick(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 10 % 2;
        if (i != 0) {
            int j = (i | 54) * 55;
        }
        int k = 96 % 2;
        if (k != 0) {
            k += 75;
            int n = 72 - (76 - k) ^ 94;
        }
        // WordDetailAltClick, built the same way, calls onExampleTabSelected on the same activity
        // type instead, with the clicked view.
        WordDetailActivity.onReviewNowClicked(this.activity, view);
    }
}
