/*
 * Click adapter holding one WordDetailActivity. Each click passes that activity and the clicked
 * view to the static showPracticeTab.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailClickListener implements View.OnClickListener {
    public final WordDetailActivity activity;

    public WordDetailClickListener(WordDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        WordDetailActivity.showPracticeTab(this.activity, v);
    }
}
