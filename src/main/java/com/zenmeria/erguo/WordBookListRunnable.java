/*
 * Runnable that captures a WordBookListActivity and a view, then passes both to the static
 * WordBookListActivity.scrollTabIntoView when run.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBookListRunnable implements Runnable {
    public final WordBookListActivity activity;
    public final View view;

    /**
     * The tab parameter is stored as view; it is the view handed to scrollTabIntoView.
     */
    public WordBookListRunnable(WordBookListActivity wordBookListActivity, View tab) {
        this.activity = wordBookListActivity;
        this.view = tab;
    }

    @Override
    public final void run() {
        int i = 34 % 2;
        if (i != 0) {
            i += 50;
            int i1 = (i & 9 | 0x4c) * 115;
        }
        int i1 = 38 % 2;
        if (i1 != 0) {
            i1 += 57;
            int i2 = 113 - i1;
        }
        WordBookListActivity.scrollTabIntoView(this.activity, this.view);
    }
}
