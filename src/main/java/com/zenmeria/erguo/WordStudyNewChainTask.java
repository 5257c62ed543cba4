/*
 * A Runnable that passes another Runnable, given at construction, to
 * WordStudyNewActivity.onAudioCompleted together with the activity. That method decides whether
 * and when the inner task runs.
 */
package com.zenmeria.erguo;

public final class WordStudyNewChainTask implements Runnable {
    public final WordStudyNewActivity activity;
    public final Runnable task;

    public WordStudyNewChainTask(WordStudyNewActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        WordStudyNewActivity.onAudioCompleted(activity, task);
    }
}
