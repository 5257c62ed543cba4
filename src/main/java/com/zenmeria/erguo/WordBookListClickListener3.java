/*
 * Forwards clicks to WordBookListActivity.closeActivity, passing the activity captured at
 * construction and the clicked view; the listener keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordBookListClickListener3 implements View.OnClickListener {
    public final WordBookListActivity activity;

    public WordBookListClickListener3(WordBookListActivity wordBookListActivity) {
        this.activity = wordBookListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WordBookListActivity.closeActivity(this.activity, view);
    }
}
