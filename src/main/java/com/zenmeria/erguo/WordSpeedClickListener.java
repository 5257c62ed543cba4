/*
 * Click listener bound to one WordItem; each click calls WordSpeedActivity.onSpeakClicked with the
 * stored activity, that item and the clicked View.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordSpeedClickListener implements View.OnClickListener {
    public final WordSpeedActivity activity;
    /**
     * Fixed per listener, so acting on a different item needs a new listener instance.
     */
    public final WordItem item;

    public WordSpeedClickListener(WordSpeedActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = 48 % 2;
        if (i != 0) {
            i += 9;
            int i2 = i * 63;
        }
        int i3 = 128 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 0x38 | 0x46 | 0x28) + 68;
        }
        WordSpeedActivity.onSpeakClicked(activity, item, view);
    }
}
