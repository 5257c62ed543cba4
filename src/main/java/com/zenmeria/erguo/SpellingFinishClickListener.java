/*
 * Click listener that forwards its stored SpellingFinishActivity and the clicked view to the
 * static SpellingFinishActivity.startSpelling.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SpellingFinishClickListener implements View.OnClickListener {
    /**
     * Assigned once in the constructor; startSpelling is static, so the activity instance is
     * passed in explicitly.
     */
    public final SpellingFinishActivity activity;

    public SpellingFinishClickListener(SpellingFinishActivity spellingFinishActivity) {
        this.activity = spellingFinishActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 36 % 2;
        if (i != 0) {
            int i1 = i * 88 & 0x26;
        }
        int i1 = 52 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x48) + 101 & 9 & 0x12;
        }
        SpellingFinishActivity.startSpelling(this.activity, view);
    }
}
