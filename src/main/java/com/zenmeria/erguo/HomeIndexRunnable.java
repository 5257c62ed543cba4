package com.zenmeria.erguo;

/**
 * Runnable that forwards to HomeIndexActivity$4.runPosted with the owner given at construction.
 */
public final class HomeIndexRunnable implements Runnable {
    public final HomeIndexActivity$4 owner;

    public HomeIndexRunnable(HomeIndexActivity$4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HomeIndexActivity$4.runPosted(this.owner);
    }
}
