/*
 * Defers the static SettingsUpdateCheckListener.showAlreadyLatest for the host captured at
 * construction, so it can run wherever a Runnable is accepted.
 */
package com.zenmeria.erguo;

public final class SettingsActivityTaskRunnable implements Runnable {
    public final SettingsUpdateCheckListener host;

    public SettingsActivityTaskRunnable(SettingsUpdateCheckListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        SettingsUpdateCheckListener.showAlreadyLatest(this.host);
    }
}
