/*
 * Sends each click to the static WordSpeedActivity.handleClick with the captured activity, word
 * item, item view and swipe layout, plus the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordSpeedClickListener4 implements View.OnClickListener {
    public final WordSpeedActivity activity;
    public final WordItem item;
    /**
     * This may differ from the view passed to onClick; handleClick receives both, the stored one
     * before the clicked one.
     */
    public final View itemView;
    /**
     * Kept with the item so handleClick can act on the swipe layout that holds this row.
     */
    public final WordSpeedSwipeLayout swipeLayout;

    public WordSpeedClickListener4(WordSpeedActivity wordSpeedActivity, WordItem wordItem, View view, WordSpeedSwipeLayout wordSpeedSwipeLayout) {
        this.activity = wordSpeedActivity;
        this.item = wordItem;
        this.itemView = view;
        this.swipeLayout = wordSpeedSwipeLayout;
    }

    @Override
    public final void onClick(View view) {
        WordSpeedActivity.handleClick(this.activity, this.item, this.itemView, this.swipeLayout, view);
    }
}
