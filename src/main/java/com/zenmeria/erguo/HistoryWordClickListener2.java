/*
 * Binds one list row's view holder to the WordItem it shows and, on click, calls the static
 * WordVH.onItemClick with both plus the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class HistoryWordClickListener2 implements View.OnClickListener {
    public final HistoryWordActivity.WordHistoryAdapter.WordVH holder;
    /**
     * Captured per row when the listener is built, so a click reports the item bound at that time,
     * not one bound to the holder later.
     */
    public final WordItem item;

    public HistoryWordClickListener2(HistoryWordActivity.WordHistoryAdapter.WordVH holder, WordItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 232 % 2;
        if (parity != 0) {
            int mixed = 108 - (parity & 0xf) + 94 | 0x20;
        }
        int nextParity = 194 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x64) & 0x63;
        }
        HistoryWordActivity.WordHistoryAdapter.WordVH.onItemClick(holder, item, view);
    }
}
