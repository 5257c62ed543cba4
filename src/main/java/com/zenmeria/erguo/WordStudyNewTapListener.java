/*
 * Calls onUndoClicked as an instance method on the captured WordStudyNewActivity, passing the
 * clicked view; the activity reference never changes after construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class WordStudyNewTapListener implements View.OnClickListener {
    public final /* synthetic */ WordStudyNewActivity activity;

    public /* synthetic */ WordStudyNewTapListener(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onUndoClicked(view);
    }
}
