/*
 * Forwards clicks to WordDetailActivity.onWordDetailClick, passing the activity captured at
 * construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailClickListener7 implements View.OnClickListener {
    public final WordDetailActivity activity;

    public WordDetailClickListener7(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        WordDetailActivity.onWordDetailClick(this.activity, view);
    }
}
