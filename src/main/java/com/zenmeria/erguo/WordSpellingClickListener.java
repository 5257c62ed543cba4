/*
 * Click adapter holding one WordSpellingActivity. Each click passes that activity and the clicked
 * view to the static onPronounceClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingClickListener implements View.OnClickListener {
    public final WordSpellingActivity activity;

    public WordSpellingClickListener(WordSpellingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        WordSpellingActivity.onPronounceClick(this.activity, v);
    }
}
