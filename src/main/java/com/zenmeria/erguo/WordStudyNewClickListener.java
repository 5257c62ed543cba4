/*
 * Click adapter bound to one tab position. Each click calls onTabClicked on the captured activity
 * with that position and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewClickListener implements View.OnClickListener {
    public final WordStudyNewActivity activity;
    /**
     * Fixed at construction, so each tab needs its own listener instance.
     */
    public final int position;

    public WordStudyNewClickListener(WordStudyNewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.onTabClicked(this.position, v);
    }
}
