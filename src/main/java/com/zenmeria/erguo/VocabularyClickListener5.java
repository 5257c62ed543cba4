package com.zenmeria.erguo;

import android.view.View;

/**
 * Holds the fragment and sends every click, with the clicked view, to
 * VocabularyFragment.openReviewPage.
 */
public final class VocabularyClickListener5 implements View.OnClickListener {
    public final VocabularyFragment fragment;

    public VocabularyClickListener5(VocabularyFragment vocabularyFragment) {
        this.fragment = vocabularyFragment;
    }

    @Override
    public final void onClick(View view) {
        VocabularyFragment.openReviewPage(this.fragment, view);
    }
}
