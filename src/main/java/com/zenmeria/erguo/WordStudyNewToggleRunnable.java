/*
 * Runnable that calls advanceIfNeeded on the captured WordStudyNewActivity with a boolean fixed at
 * construction, so the value cannot change before it runs.
 */
package com.zenmeria.erguo;

public final class WordStudyNewToggleRunnable implements Runnable {
    public final WordStudyNewActivity activity;
    public final boolean ok;

    public WordStudyNewToggleRunnable(WordStudyNewActivity activity, boolean ok) {
        this.activity = activity;
        this.ok = ok;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.advanceIfNeeded(this.ok);
    }
}
