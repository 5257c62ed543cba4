package com.zenmeria.erguo;

public final class PlayerActivityRunnable2 implements Runnable {
    public final PlayerActivity$2 host;
    /**
     * Fixed when the runnable is built, so a later page change does not alter the position used
     * here.
     */
    public final int position;

    public PlayerActivityRunnable2(PlayerActivity$2 playerActivity$2, int position) {
        this.host = playerActivity$2;
        this.position = position;
    }

    @Override
    public final void run() {
        PlayerActivity$2.handlePageSelected(this.host, this.position);
    }
}
