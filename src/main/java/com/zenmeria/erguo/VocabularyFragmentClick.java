package com.zenmeria.erguo;

import android.view.View;

public final class VocabularyFragmentClick implements View.OnClickListener {

    public final VocabularyFragment fragment;

    public VocabularyFragmentClick(VocabularyFragment vocabularyFragment) {
        this.fragment = vocabularyFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 136 % 2;
        if (i != 0) {
            int j = (95 - (49 - i & 95)) * 41;
        }
        int k = 220 % 2;
        if (k != 0) {
            int n = (k & 10) + 103 + 94;
        }
        // Clicks go to VocabularyFragment.openWordSpeed, passing the captured fragment and
        // the clicked view.
        VocabularyFragment.openWordSpeed(this.fragment, view);
    }
}
