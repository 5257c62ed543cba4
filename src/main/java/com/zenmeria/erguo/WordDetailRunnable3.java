/*
 * Runs WordDetailActivity.runPendingAction on the captured activity when executed, so that call
 * can be posted and performed later.
 */
package com.zenmeria.erguo;

public final class WordDetailRunnable3 implements Runnable {
    public final WordDetailActivity activity;

    public WordDetailRunnable3(WordDetailActivity wordDetailActivity) {
        this.activity = wordDetailActivity;
    }

    @Override
    public final void run() {
        WordDetailActivity.runPendingAction(this.activity);
    }
}
