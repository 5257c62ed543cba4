/*
 * Defers closing a QuickLoginActivity: the activity is captured now, and its finish method is
 * called only when this Runnable executes.
 */
package com.zenmeria.erguo;

/**
 * When run, finishes the captured instance.
 */
public final class QuickLoginRunnable3 implements Runnable {
    public final QuickLoginActivity activity;

    public QuickLoginRunnable3(QuickLoginActivity quickLoginActivity) {
        this.activity = quickLoginActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
