/*
 * Wraps positionCountTip on a captured WordStudyNewActivity as a Runnable, so the call can be
 * queued and run later.
 */
package com.zenmeria.erguo;

public final class WordStudyNewTaskRunnable implements Runnable {
    public final WordStudyNewActivity activity;

    public WordStudyNewTaskRunnable(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.positionCountTip();
    }
}
