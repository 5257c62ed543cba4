/*
 * Click listener that calls onSpellClicked on its stored WordStudyNewActivity, passing the clicked
 * view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewClickListener5 implements View.OnClickListener {
    /**
     * Set once by the constructor; onSpellClicked is an instance method, so it is invoked on this
     * reference.
     */
    public final WordStudyNewActivity activity;

    public WordStudyNewClickListener5(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 194 % 2;
        if (i != 0) {
            int i1 = 65 - (55 - (i ^ 0x54) + 8);
        }
        int i1 = 22 % 2;
        if (i1 != 0) {
            int i2 = i1 ^ 0x10 | 0x28;
        }
        this.activity.onSpellClicked(v);
    }
}
