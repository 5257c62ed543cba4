package com.zenmeria.erguo;

/**
 * Without a source: selects the page at index. With a source (a menu digest): shows the watched
 * progress of that drama, index being its episode count.
 */
public final class PlayerRunnable implements Runnable {
    public final PlayerActivity activity;
    public final String source;
    /**
     * The page index is fixed when the task is created, not read when it runs.
     */
    public final int index;

    public PlayerRunnable(PlayerActivity activity, int index) {
        this(activity, null, index);
    }

    public PlayerRunnable(PlayerActivity activity, String source, int index) {
        this.activity = activity;
        this.source = source;
        this.index = index;
    }

    @Override
    public final void run() {
        if (source == null) {
            PlayerActivity.selectPage(activity, index);
        } else {
            PlayerActivity.showWatchedProgress(this.activity, this.source, this.index);
        }
    }
}
