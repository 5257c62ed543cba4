/*
 * On click, it calls WordListActivity.onTabClicked with the activity, the position fixed when the
 * listener was made and the clicked view, so each tab needs its own instance.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordListItemClickListener implements View.OnClickListener {
    public final WordListActivity activity;
    public final int position;

    public WordListItemClickListener(WordListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        WordListActivity.onTabClicked(activity, position, view);
    }
}
