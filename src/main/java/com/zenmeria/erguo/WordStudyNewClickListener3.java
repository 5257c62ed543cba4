package com.zenmeria.erguo;

import android.view.View;

/**
 * Sends clicks to WordStudyNewActivity.onStudy2Clicked. The activity is captured once, when the
 * listener is built.
 */
public final /* synthetic */ class WordStudyNewClickListener3 implements View.OnClickListener {
    public final /* synthetic */ WordStudyNewActivity activity;

    public /* synthetic */ WordStudyNewClickListener3(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onStudy2Clicked(view);
    }
}
