/*
 * Per-row click listener that captures an EssaySelectActivity.WordAdapter, a WordItem and a
 * position when built, and forwards them with the clicked view to WordAdapter.onItemClick.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class EssaySelectItemClickListener implements View.OnClickListener {
    public final EssaySelectActivity.WordAdapter adapter;
    public final WordItem item;
    /**
     * Copied at construction, so it stays the value given then even if the adapter's rows later
     * move.
     */
    public final int position;

    public EssaySelectItemClickListener(EssaySelectActivity.WordAdapter adapter, WordItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int i = 128 % 2;
        if (i != 0) {
            int i1 = (55 - (18 - i) | 0xb) * 50;
        }
        int i1 = 90 % 2;
        if (i1 != 0) {
            i1 += 28;
            int i2 = i1 + 114;
        }
        EssaySelectActivity.WordAdapter.onItemClick(this.adapter, this.item, this.position, v);
    }
}
