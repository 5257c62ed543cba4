/*
 * Defers the static WordDetailActivity.syncWordStatus for one activity and one word id.
 */
package com.zenmeria.erguo;

public final class WordDetailRunnable2 implements Runnable {
    public final WordDetailActivity activity;
    /**
     * Final and set at construction, so run always syncs the id given when the runnable was built.
     */
    public final long wordId;

    public WordDetailRunnable2(WordDetailActivity wordDetailActivity, long wordId) {
        this.activity = wordDetailActivity;
        this.wordId = wordId;
    }

    @Override
    public final void run() {
        WordDetailActivity.syncWordStatus(this.activity, this.wordId);
    }
}
