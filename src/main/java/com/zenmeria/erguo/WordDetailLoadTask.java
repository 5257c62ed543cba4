/*
 * Runnable that calls WordDetailActivity.runLoadTask with the activity and the long value fixed at
 * construction, so the value used when it runs is the one given when it was built.
 */
package com.zenmeria.erguo;

public final /* synthetic */ class WordDetailLoadTask implements Runnable {
    public final /* synthetic */ WordDetailActivity activity;
    public final /* synthetic */ long value;

    public /* synthetic */ WordDetailLoadTask(WordDetailActivity wordDetailActivity, long value) {
        this.activity = wordDetailActivity;
        this.value = value;
    }

    @Override
    public final void run() {
        WordDetailActivity.runLoadTask(this.activity, this.value);
    }
}
