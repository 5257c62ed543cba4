package com.zenmeria.erguo;

import android.view.View;

/**
 * Click handler that passes the captured study activity and the clicked view to
 * WordStudyActivity.onExampleSoundClick.
 */
public final class WordStudyClickListener5 implements View.OnClickListener {
    public final WordStudyActivity activity;

    public WordStudyClickListener5(WordStudyActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 36 % 2;
        if (i != 0) {
            int i1 = (i | 0x3a) & 0x5b;
        }
        int i1 = 124 % 2;
        if (i1 != 0) {
            int i2 = (43 - i1 & 0x72 & 0x64) * 52;
        }
        WordStudyActivity.onExampleSoundClick(this.activity, v);
    }
}
