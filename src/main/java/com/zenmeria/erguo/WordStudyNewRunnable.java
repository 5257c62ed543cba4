package com.zenmeria.erguo;

/**
 * 运行时任务。Holds the activity strongly until the task is run or dropped; built without an
 * activity it holds no state, and run is just a static call that takes no arguments.
 */
public final class WordStudyNewRunnable implements Runnable {
    public final WordStudyNewActivity activity;

    public WordStudyNewRunnable() {
        this(null);
    }

    public WordStudyNewRunnable(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity == null) {
            WordStudyNewActivity.logExampleAudioSuccess();
            return;
        }
        activity.hideCountTip();
    }
}
