package com.zenmeria.erguo;

import android.view.View;

/**
 * Sends clicks to VocabularyFragment.openLearnPage. The fragment reference is fixed at
 * construction and is never cleared.
 */
public final /* synthetic */ class VocabularyClickListener4 implements View.OnClickListener {
    public final /* synthetic */ VocabularyFragment fragment;

    public /* synthetic */ VocabularyClickListener4(VocabularyFragment vocabularyFragment) {
        this.fragment = vocabularyFragment;
    }

    @Override
    public final void onClick(View view) {
        VocabularyFragment.openLearnPage(this.fragment, view);
    }
}
