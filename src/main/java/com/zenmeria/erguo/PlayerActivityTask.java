package com.zenmeria.erguo;

/**
 * Runnable that calls PlayerActivity$2.clearQuizLock on the captured task.
 */
public final /* synthetic */ class PlayerActivityTask implements Runnable {
    public final /* synthetic */ PlayerActivity$2 task;

    public /* synthetic */ PlayerActivityTask(PlayerActivity$2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        PlayerActivity$2.clearQuizLock(this.task);
    }
}
