package com.zenmeria.erguo;

import android.view.View;

/**
 * Calls openLogin, not openReviewPage, on the stored fragment, passing the clicked view.
 */
public final class VocabularyTapListener2 implements View.OnClickListener {
    public final VocabularyFragment fragment;

    public VocabularyTapListener2(VocabularyFragment vocabularyFragment) {
        this.fragment = vocabularyFragment;
    }

    @Override
    public final void onClick(View view) {
        VocabularyFragment.openLogin(this.fragment, view);
    }
}
