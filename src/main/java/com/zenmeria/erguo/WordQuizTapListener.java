/*
 * Forwards each click to WordQuizActivity.onResultWordClicked with the clicked view and the
 * activity captured at construction; the activity reference is final.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class WordQuizTapListener implements View.OnClickListener {
    public final /* synthetic */ WordQuizActivity activity;

    public /* synthetic */ WordQuizTapListener(WordQuizActivity wordQuizActivity) {
        this.activity = wordQuizActivity;
    }

    @Override
    public final void onClick(View view) {
        WordQuizActivity.onResultWordClicked(this.activity, view);
    }
}
