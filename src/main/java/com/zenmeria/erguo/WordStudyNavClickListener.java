package com.zenmeria.erguo;

import android.view.View;

/**
 * Clicks forward to WordStudyActivity.onBackClick, passing the owning activity and the clicked
 * view.
 */
public final class WordStudyNavClickListener implements View.OnClickListener {
    public final WordStudyActivity activity;

    public WordStudyNavClickListener(WordStudyActivity wordStudyActivity) {
        this.activity = wordStudyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WordStudyActivity.onBackClick(this.activity, view);
    }
}
