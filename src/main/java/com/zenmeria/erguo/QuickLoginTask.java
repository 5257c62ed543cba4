package com.zenmeria.erguo;

/**
 * Runnable that calls QuickLoginActivity$2.fallbackToPhoneLogin on the captured task.
 */
public final /* synthetic */ class QuickLoginTask implements Runnable {
    public final /* synthetic */ QuickLoginActivity$2 task;

    public /* synthetic */ QuickLoginTask(QuickLoginActivity$2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        QuickLoginActivity$2.fallbackToPhoneLogin(this.task);
    }
}
