/*
 * Forwards each click to WordSpeedActivity.onNextGroupClicked with the clicked view and the
 * activity captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class WordSpeedTapListener implements View.OnClickListener {
    public final /* synthetic */ WordSpeedActivity activity;

    public /* synthetic */ WordSpeedTapListener(WordSpeedActivity wordSpeedActivity) {
        this.activity = wordSpeedActivity;
    }

    @Override
    public final void onClick(View view) {
        WordSpeedActivity.onNextGroupClicked(this.activity, view);
    }
}
