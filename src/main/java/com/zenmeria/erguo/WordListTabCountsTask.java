/*
 * A Runnable that calls WordListActivity.refreshTabCounts for the activity bound at construction
 * each time it runs.
 */
package com.zenmeria.erguo;

public final class WordListTabCountsTask implements Runnable {
    public final WordListActivity activity;
    public WordListTabCountsTask(WordListActivity activity){this.activity=activity;}
    @Override
    public void run(){ WordListActivity.refreshTabCounts(activity); }
}
