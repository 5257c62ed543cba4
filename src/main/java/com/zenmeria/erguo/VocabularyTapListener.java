package com.zenmeria.erguo;

import android.view.View;

/**
 * Sends clicks to VocabularyFragment.startTodaySpelling. This is separate from the listener that
 * calls openLearnPage.
 */
public final /* synthetic */ class VocabularyTapListener implements View.OnClickListener {
    public final /* synthetic */ VocabularyFragment fragment;

    public /* synthetic */ VocabularyTapListener(VocabularyFragment vocabularyFragment) {
        this.fragment = vocabularyFragment;
    }

    @Override
    public final void onClick(View view) {
        VocabularyFragment.startTodaySpelling(this.fragment, view);
    }
}
