package com.zenmeria.erguo;

public final class SettingsActivityRunnable2 implements Runnable {
    public final SettingsActivity$1 host;
    /**
     * The message is fixed at construction and passed unchanged to showVersionCheckError,
     * including null.
     */
    public final String text;

    public SettingsActivityRunnable2(SettingsActivity$1 settingsActivity$1, String text) {
        this.host = settingsActivity$1;
        this.text = text;
    }

    @Override
    public final void run() {
        SettingsActivity$1.showVersionCheckError(this.host, this.text);
    }
}
