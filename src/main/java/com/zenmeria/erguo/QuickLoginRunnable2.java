package com.zenmeria.erguo;

/**
 * Carries no arguments beyond the host, so every run calls openPhoneLoginPage the same way.
 */
public final class QuickLoginRunnable2 implements Runnable {
    public final QuickLoginActivity$2 host;

    public QuickLoginRunnable2(QuickLoginActivity$2 quickLoginActivity$2) {
        this.host = quickLoginActivity$2;
    }

    @Override
    public final void run() {
        QuickLoginActivity$2.openPhoneLoginPage(this.host);
    }
}
