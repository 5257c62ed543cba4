/*
 * Click adapter holding one WordListActivity. Each click passes that activity and the clicked view
 * to the static onManageClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordListClickListener implements View.OnClickListener {
    public final WordListActivity activity;

    public WordListClickListener(WordListActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        WordListActivity.onManageClicked(this.activity, v);
    }
}
