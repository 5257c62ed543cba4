package com.zenmeria.erguo;

import android.view.View;

/**
 * Routes clicks to WordStudyActivity.onNextClick, passing the owning activity and the clicked
 * view.
 */
public final class WordStudyClickListener4 implements View.OnClickListener {
    public final WordStudyActivity activity;

    public WordStudyClickListener4(WordStudyActivity wordStudyActivity) {
        this.activity = wordStudyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WordStudyActivity.onNextClick(this.activity, view);
    }
}
