package com.zenmeria.erguo;

public final class QuickLoginTextRunnable implements Runnable {
    public final QuickLoginActivity host;
    /**
     * The text is fixed at construction and passed unchanged to loginWithVerifyToken when the runnable
     * runs.
     */
    public final String text;

    public QuickLoginTextRunnable(QuickLoginActivity quickLoginActivity, String text) {
        this.host = quickLoginActivity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.host.loginWithVerifyToken(this.text);
    }
}
