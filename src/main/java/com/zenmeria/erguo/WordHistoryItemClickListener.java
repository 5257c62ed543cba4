/*
 * Click listener that captures a WordHistoryAdapter.WordVH holder and a WordItem, then passes both
 * with the clicked view to the static WordVH.onSoundClick.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordHistoryItemClickListener implements View.OnClickListener {
    public final HistoryWordActivity.WordHistoryAdapter.WordVH holder;
    /**
     * Fixed at construction; the item passed to onSoundClick is the one given here, not read from
     * the holder at click time.
     */
    public final WordItem item;

    public WordHistoryItemClickListener(HistoryWordActivity.WordHistoryAdapter.WordVH holder, WordItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        int i = 206 % 2;
        if (i != 0) {
            i += 69;
            int i1 = 11 - i + 111 | 0x2e;
        }
        int i1 = 212 % 2;
        if (i1 != 0) {
            int i2 = (i1 * 60 ^ 0x40) & 7 | 0x3e;
        }
        HistoryWordActivity.WordHistoryAdapter.WordVH.onSoundClick(this.holder, this.item, v);
    }
}
