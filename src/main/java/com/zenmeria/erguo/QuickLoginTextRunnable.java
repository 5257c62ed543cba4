package com.zenmeria.erguo;

public final class QuickLoginTextRunnable implements Runnable {
    public final QuickLoginActivity$2 host;
    /**
     * The text is fixed at construction and passed unchanged to loginWithToken when the runnable
     * runs.
     */
    public final String text;

    public QuickLoginTextRunnable(QuickLoginActivity$2 quickLoginActivity$2, String text) {
        this.host = quickLoginActivity$2;
        this.text = text;
    }

    @Override
    public final void run() {
        QuickLoginActivity$2.loginWithToken(this.host, this.text);
    }
}
