/*
 * Runs openPhoneLogin on the captured QuickLoginActivity, so the call can go through any API that
 * takes a Runnable.
 */
package com.zenmeria.erguo;

public final class QuickLoginRunnable2 implements Runnable {
    public final QuickLoginActivity host;

    public QuickLoginRunnable2(QuickLoginActivity quickLoginActivity) {
        this.host = quickLoginActivity;
    }

    @Override
    public final void run() {
        this.host.openPhoneLogin();
    }
}
