package com.zenmeria.erguo;

import android.view.View;

/**
 * Clicks forward to WordStudyActivity.onNavigateClick, passing the owning activity and the clicked
 * view.
 */
public final class WordStudyNavClickListener implements View.OnClickListener {
    public final WordStudyActivity activity;

    public WordStudyNavClickListener(WordStudyActivity wordStudyActivity) {
        this.activity = wordStudyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WordStudyActivity.onNavigateClick(this.activity, view);
    }
}
