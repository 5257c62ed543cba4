/*
 * Forwards clicks to onSettingsClicked on the WordStudyNewActivity captured at construction,
 * passing the clicked view; it keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewNavClickListener implements View.OnClickListener {
    public final WordStudyNewActivity activity;

    public WordStudyNewNavClickListener(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onSettingsClicked(view);
    }
}
