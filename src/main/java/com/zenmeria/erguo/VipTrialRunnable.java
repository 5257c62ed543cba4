/*
 * Carries one message and, when run, passes it to VipActivity$3.logQueryFailure on whatever thread
 * runs it.
 */
package com.zenmeria.erguo;

public final class VipTrialRunnable implements Runnable {
    public final String message;

    public VipTrialRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        VipActivity$3.logQueryFailure(message);
    }
}
