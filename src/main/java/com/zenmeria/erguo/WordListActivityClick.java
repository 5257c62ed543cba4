/*
 * Click listener that forwards each click, with its view, to WordListActivity.onBackClicked for
 * the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordListActivityClick implements View.OnClickListener {

    public final WordListActivity activity;

    public WordListActivityClick(WordListActivity wordListActivity) {
        this.activity = wordListActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 216 % 2;
        if (i != 0) {
            int j = 112 - i | 77;
        }
        int k = 22 % 2;
        if (k != 0) {
            int n = k * 35 & 72;
        }
        // The method is called statically, so the captured activity is passed as the first
        // argument ahead of the view.
        WordListActivity.onBackClicked(this.activity, view);
    }
}
