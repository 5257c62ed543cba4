/*
 * Captures a WordSpeedActivity, one WordItem and a WordSpeedSwipeLayout at construction; every
 * click hands all three, plus the clicked view, to WordSpeedActivity.onAddToVocabClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordSpeedItemClickListener2 implements View.OnClickListener {
    public final WordSpeedActivity activity;
    public final WordItem item;
    public final WordSpeedSwipeLayout swipeLayout;

    public WordSpeedItemClickListener2(WordSpeedActivity wordSpeedActivity, WordItem wordItem, WordSpeedSwipeLayout wordSpeedSwipeLayout) {
        this.activity = wordSpeedActivity;
        this.item = wordItem;
        this.swipeLayout = wordSpeedSwipeLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WordSpeedActivity.onAddToVocabClicked(this.activity, this.item, this.swipeLayout, view);
    }
}
