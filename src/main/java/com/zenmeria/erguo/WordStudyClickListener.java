/*
 * Click listener that forwards each clicked view to the activity's onHintClicked method and does
 * nothing else.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyClickListener implements View.OnClickListener {
    public final WordStudyNewActivity activity;

    public WordStudyClickListener(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onHintClicked(view);
    }
}
