/*
 * Forwards clicks to VocabularyFragment.openEssaySelect, passing the fragment captured at
 * construction and the clicked view; it holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VocabularyClickListener6 implements View.OnClickListener {
    public final VocabularyFragment fragment;

    public VocabularyClickListener6(VocabularyFragment vocabularyFragment) {
        this.fragment = vocabularyFragment;
    }

    @Override
    public final void onClick(View view) {
        VocabularyFragment.openEssaySelect(this.fragment, view);
    }
}
