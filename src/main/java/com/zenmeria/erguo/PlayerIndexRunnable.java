/*
 * Carries an index and a count so that PlayerActivity.retryScrollTo can run later with them. Both
 * numbers are fixed at construction, so different values need a new instance.
 */
package com.zenmeria.erguo;

public final class PlayerIndexRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int count;
    public final int index;

    public PlayerIndexRunnable(PlayerActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlayerActivity.retryScrollTo(this.activity, this.index, this.count);
    }
}
