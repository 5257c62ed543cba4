/*
 * A Runnable that calls PlayerActivity.restoreStartIndex for the activity bound at construction
 * whenever it is run.
 */
package com.zenmeria.erguo;

public final class PlayerStartIndexTask implements Runnable {
    public final PlayerActivity activity;
    public PlayerStartIndexTask(PlayerActivity activity){this.activity=activity;}
    @Override
    public void run(){ PlayerActivity.restoreStartIndex(activity); }
}
