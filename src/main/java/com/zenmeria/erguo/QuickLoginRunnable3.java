package com.zenmeria.erguo;

/**
 * When run, calls QuickLoginActivity$2.finishActivity on the captured instance.
 */
public final class QuickLoginRunnable3 implements Runnable {
    public final QuickLoginActivity$2 activity;

    public QuickLoginRunnable3(QuickLoginActivity$2 quickLoginActivity$2) {
        this.activity = quickLoginActivity$2;
    }

    @Override
    public final void run() {
        QuickLoginActivity$2.finishActivity(this.activity);
    }
}
