/*
 * Click listener that forwards each click to WordSpellingActivity.onCheckClick, passing the
 * activity stored at construction and the clicked View; it keeps no state beyond that activity.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingClickListener3 implements View.OnClickListener {
    public final WordSpellingActivity activity;

    public WordSpellingClickListener3(WordSpellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 26 % 2;
        if (i != 0) {
            i += 20;
            int i2 = (i + 30) * 49;
        }
        int i3 = 106 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 0x2b | 0x71) * 97;
        }
        WordSpellingActivity.onCheckClick(activity, view);
    }
}
