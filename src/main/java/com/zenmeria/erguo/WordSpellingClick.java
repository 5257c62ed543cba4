/*
 * Click listener that forwards each click, with its view, to WordSpellingActivity.onBackClick for
 * the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingClick implements View.OnClickListener {

    public final WordSpellingActivity activity;

    public WordSpellingClick(WordSpellingActivity wordSpellingActivity) {
        this.activity = wordSpellingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 2 % 2;
        if (i != 0) {
            i += 33;
            int j = i + 56 + 86;
        }
        int k = 200 % 2;
        if (k != 0) {
            int n = 54 - (85 - k + 103 & 106);
        }
        // The method is called statically with the activity first, and a null activity field is
        // passed through because no check is made.
        WordSpellingActivity.onBackClick(this.activity, view);
    }
}
