/*
 * Posted by requestImport when the dictionary is already imported but the caller is off the main
 * thread, so that one listener completes on the main looper.
 */
package com.zenmeria.erguo.util;

public final class ListenerCompleteRunnable implements Runnable {
    public final SyllableMan owner;
    public final SyllableMan.OnImportListener listener;

    public ListenerCompleteRunnable(SyllableMan owner, SyllableMan.OnImportListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        SyllableMan.completeListenerOnMain(owner, listener);
    }
}
