/*
 * Forwards clicks to WordSummaryActivity.onStudyMoreClick, passing the activity captured at
 * construction and the clicked view; no other state is kept.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSummaryClickListener implements View.OnClickListener {
    public final WordSummaryActivity activity;

    public WordSummaryClickListener(WordSummaryActivity wordSummaryActivity) {
        this.activity = wordSummaryActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WordSummaryActivity.onStudyMoreClick(this.activity, view);
    }
}
