/*
 * Carries an import outcome to the main thread: postImportResult posts it, and it hands the flag
 * to every registered listener through notifyListeners.
 */
package com.zenmeria.erguo.util;

public final class ImportResultRunnable implements Runnable {
    public final SyllableMan owner;
    public final boolean success;

    public ImportResultRunnable(SyllableMan owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        SyllableMan.dispatchImportResult(owner, success);
    }
}
