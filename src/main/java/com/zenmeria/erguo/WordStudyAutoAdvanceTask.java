/*
 * A Runnable that triggers WordStudyNewActivity.onAutoAdvance for the activity bound at
 * construction each time it runs.
 */
package com.zenmeria.erguo;

public final class WordStudyAutoAdvanceTask implements Runnable {
    public final WordStudyNewActivity activity;
    public WordStudyAutoAdvanceTask(WordStudyNewActivity activity){this.activity=activity;}
    @Override
    public void run(){ WordStudyNewActivity.onAutoAdvance(activity); }
}
