/*
 * Click listener that forwards each click to VocabularyFragment.openWordBookList with the fragment
 * captured at construction and the clicked View; it holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VocabularyClickListener2 implements View.OnClickListener {
    public final VocabularyFragment fragment;

    public VocabularyClickListener2(VocabularyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = 24 % 2;
        if (i != 0) {
            int i2 = (65 - i & 0x24) * 69;
        }
        int i3 = 138 % 2;
        if (i3 != 0) {
            int i4 = 106 - (87 - i3) + 7;
        }
        VocabularyFragment.openWordBookList(fragment, view);
    }
}
