/*
 * A Runnable that calls onOptionsReady on the activity bound at construction each time it runs.
 */
package com.zenmeria.erguo;

public final class WordStudyOptionsReadyTask implements Runnable {
    public final WordStudyNewActivity activity;
    public WordStudyOptionsReadyTask(WordStudyNewActivity activity){this.activity=activity;}
    @Override
    public void run(){ activity.onOptionsReady(); }
}
