/*
 * Captures an activity, an index, a limit and an item list so that WordSpeedActivity.onGroupLoaded
 * can run later with exactly those values.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class WordSpeedRunnable2 implements Runnable {
    public final WordSpeedActivity activity;
    public final int index;
    public final List items;
    public final int limit;

    /**
     * Takes its arguments in the same order as onGroupLoaded (index, limit, items), so run passes
     * them straight through.
     */
    public WordSpeedRunnable2(WordSpeedActivity activity, int index, int limit, List items) {
        this.activity = activity;
        this.index = index;
        this.limit = limit;
        this.items = items;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WordSpeedActivity.onGroupLoaded(this.activity, this.index, this.limit, this.items);
    }
}
