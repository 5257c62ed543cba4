package com.zenmeria.erguo;

/**
 * Runnable that forwards to HomeIndexActivity.ConfigCallback.runPosted with the owner given at construction.
 */
public final class HomeIndexRunnable implements Runnable {
    public final HomeIndexActivity.ConfigCallback owner;

    public HomeIndexRunnable(HomeIndexActivity.ConfigCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HomeIndexActivity.ConfigCallback.runPosted(this.owner);
    }
}
