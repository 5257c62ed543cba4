package com.zenmeria.erguo;

/**
 * Holds only the host; each run calls showAlreadyLatest with no message.
 */
public final class SettingsActivityTaskRunnable implements Runnable {
    public final SettingsActivity$1 host;

    public SettingsActivityTaskRunnable(SettingsActivity$1 settingsActivity$1) {
        this.host = settingsActivity$1;
    }

    @Override
    public final void run() {
        SettingsActivity$1.showAlreadyLatest(this.host);
    }
}
