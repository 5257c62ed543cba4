/*
 * Defers the static SettingsUpdateCheckListener.showVersionCheckError for one host.
 */
package com.zenmeria.erguo;

public final class SettingsActivityRunnable2 implements Runnable {
    public final SettingsUpdateCheckListener host;
    /**
     * Fixed at construction and passed unchanged as the second argument of showVersionCheckError.
     */
    public final String text;

    public SettingsActivityRunnable2(SettingsUpdateCheckListener host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public final void run() {
        SettingsUpdateCheckListener.showVersionCheckError(this.host, this.text);
    }
}
