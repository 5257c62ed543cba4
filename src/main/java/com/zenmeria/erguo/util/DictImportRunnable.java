/*
 * Runs a SyllableMan's dictionary import on the executing thread; requestImport starts it on a
 * daemon background thread.
 */
package com.zenmeria.erguo.util;

public final class DictImportRunnable implements Runnable {
    public final SyllableMan owner;

    public DictImportRunnable(SyllableMan owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SyllableMan.runImport(owner);
    }
}
