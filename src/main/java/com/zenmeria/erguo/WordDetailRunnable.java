/*
 * Runnable that, when run, calls WordDetailActivity.onReviewed with an activity and a WordItem
 * both fixed at construction, letting that call be deferred.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.WordItem;

public final class WordDetailRunnable implements Runnable {
    public final WordDetailActivity activity;
    /**
     * The item reference is kept, not copied, so changes made to it before run are seen by
     * onReviewed.
     */
    public final WordItem item;

    public WordDetailRunnable(WordDetailActivity activity, WordItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        int i = 224 % 2;
        if (i != 0) {
            int i2 = 76 - (i & 0x2d | 0x5b) ^ 0xb;
        }
        int i3 = 222 % 2;
        if (i3 != 0) {
            int i4 = (i3 ^ 0xd) * 100 ^ 0x3f | 0x39;
        }
        WordDetailActivity.onReviewed(activity, item);
    }
}
