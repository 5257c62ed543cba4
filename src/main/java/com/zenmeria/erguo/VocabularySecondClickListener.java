/*
 * Click listener that forwards each click to VocabularyFragment.openStudyList, passing the
 * fragment captured at construction and the clicked View; it holds only that fragment reference.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VocabularySecondClickListener implements View.OnClickListener {
    public final VocabularyFragment fragment;

    public VocabularySecondClickListener(VocabularyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = 68 % 2;
        if (i != 0) {
            int i2 = (26 - (29 - i)) * 58 * 69;
        }
        int i3 = 150 % 2;
        if (i3 != 0) {
            i3 += 34;
            int i4 = i3 * 107 | 2 | 0x26;
        }
        VocabularyFragment.openStudyList(fragment, view);
    }
}
