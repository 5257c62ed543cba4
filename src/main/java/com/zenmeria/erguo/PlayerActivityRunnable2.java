/*
 * Defers PlayerPageChangeCallback.handlePageSelected for one host and one page position.
 */
package com.zenmeria.erguo;

public final class PlayerActivityRunnable2 implements Runnable {
    public final PlayerPageChangeCallback host;
    /**
     * Final and set at construction, so run uses the position captured when the runnable was
     * built.
     */
    public final int position;

    public PlayerActivityRunnable2(PlayerPageChangeCallback host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerPageChangeCallback.handlePageSelected(this.host, this.position);
    }
}
