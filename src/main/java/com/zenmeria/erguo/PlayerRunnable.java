package com.zenmeria.erguo;

public final class PlayerRunnable implements Runnable {
    public final PlayerActivity activity;
    /**
     * The page index is fixed when the task is created, not read when it runs.
     */
    public final int index;

    public PlayerRunnable(PlayerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        PlayerActivity.selectPage(activity, index);
    }
}
