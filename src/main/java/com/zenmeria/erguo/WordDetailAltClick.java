/*
 * Click listener that forwards each click, with its view, to
 * WordDetailActivity.onExampleTabSelected for the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailAltClick implements View.OnClickListener {

    public final WordDetailActivity activity;

    public WordDetailAltClick(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 200 % 2;
        if (i != 0) {
            int j = (i | 72) * 7;
        }
        int k = 4 % 2;
        if (k != 0) {
            int n = k & 120 | 106;
        }
        // WordDetailClick, built the same way, calls onReviewNowClicked on the same activity type
        // instead.
        WordDetailActivity.onExampleTabSelected(this.activity, view);
    }
}
