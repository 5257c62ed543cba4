package com.zenmeria.erguo;

/**
 * Runnable that calls PlayerPageChangeCallback.clearQuizLock on the captured task.
 */
public final /* synthetic */ class PlayerActivityTask implements Runnable {
    public final /* synthetic */ PlayerPageChangeCallback task;

    public /* synthetic */ PlayerActivityTask(PlayerPageChangeCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        PlayerPageChangeCallback.clearQuizLock(this.task);
    }
}
