/*
 * Forwards each click to WordDetailActivity.onBackClicked with the clicked view and the activity
 * captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class WordDetailClickListener4 implements View.OnClickListener {
    public final /* synthetic */ WordDetailActivity activity;

    public /* synthetic */ WordDetailClickListener4(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        WordDetailActivity.onBackClicked(this.activity, view);
    }
}
