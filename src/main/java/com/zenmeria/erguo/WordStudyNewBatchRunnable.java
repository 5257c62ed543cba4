/*
 * Runnable capturing a WordDetailRetryListener, a raw List and an int, and passing all three to
 * the static WordDetailRetryListener.nextRetryRound when run.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class WordStudyNewBatchRunnable implements Runnable {
    public final WordDetailRetryListener activity;
    /**
     * Raw List with no element type, so nothing here checks what it holds; the reference is
     * stored, not copied.
     */
    public final List list;
    public final int position;

    public WordStudyNewBatchRunnable(WordDetailRetryListener activity, List list, int i) {
        this.activity = activity;
        this.list = list;
        this.position = i;
    }

    @Override
    public final void run() {
        int i = 66 % 2;
        if (i != 0) {
            int i2 = (i | 0x19) & 0x10 ^ 0x5a;
        }
        int i3 = 132 % 2;
        if (i3 != 0) {
            int i4 = i3 * 62 + 25 & 0xa;
        }
        WordDetailRetryListener.nextRetryRound(activity, list, position);
    }
}
