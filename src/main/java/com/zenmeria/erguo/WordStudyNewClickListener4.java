/*
 * Forwards clicks to onFavoriteClicked on the WordStudyNewActivity captured at construction,
 * passing the clicked view; it keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewClickListener4 implements View.OnClickListener {
    public final WordStudyNewActivity activity;

    public WordStudyNewClickListener4(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onFavoriteClicked(view);
    }
}
