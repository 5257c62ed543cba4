/*
 * Click listener that calls onFamiliarClicked on its stored WordStudyNewActivity, passing the
 * clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewSecondClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor; the instance whose onFamiliarClicked method runs on each click.
     */
    public final WordStudyNewActivity activity;

    public WordStudyNewSecondClickListener(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 166 % 2;
        if (i != 0) {
            i += 82;
            int i1 = (i ^ 1) & 0x58;
        }
        int i1 = 124 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x4d) + 64;
        }
        this.activity.onFamiliarClicked(view);
    }
}
