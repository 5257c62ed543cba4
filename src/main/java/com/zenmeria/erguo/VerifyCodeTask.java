/*
 * A Runnable that calls VerifyCodeActivity.onCodeBoxClick for the stored activity when it runs,
 * passing no view.
 */
package com.zenmeria.erguo;

public final class VerifyCodeTask implements Runnable {
    public final VerifyCodeActivity activity;

    public VerifyCodeTask(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VerifyCodeActivity.onCodeBoxClick(activity);
    }
}
