package com.zenmeria.erguo;

/**
 * Runnable that calls fallbackToPhoneLogin on the captured activity.
 */
public final /* synthetic */ class QuickLoginTask implements Runnable {
    public final /* synthetic */ QuickLoginActivity task;

    public /* synthetic */ QuickLoginTask(QuickLoginActivity task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fallbackToPhoneLogin();
    }
}
