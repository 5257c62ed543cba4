/*
 * Defers a progress update: when run, it calls ProgressListener.onProgressUpdate with the listener
 * and the position value captured at construction, not a value read at run time.
 */
package com.zenmeria.erguo;

public final class PlayerPageRunnable5 implements Runnable {
    public final PlayerPageFragment.ProgressListener listener;
    public final int currentPosition;

    public PlayerPageRunnable5(PlayerPageFragment.ProgressListener progressListener, int i) {
        this.listener = progressListener;
        this.currentPosition = i;
    }

    @Override
    public final void run() {
        PlayerPageFragment.ProgressListener.onProgressUpdate(this.listener, this.currentPosition);
    }
}
