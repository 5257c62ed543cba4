/*
 * The tracker is fixed at construction, so the restart can be handed to any executor or handler as
 * a plain task and run later.
 */
package com.zenmeria.erguo.db;

/**
 * Runnable that calls AppUsageTracker.restart on the held tracker.
 */
public final class AppUsageStartTask implements Runnable {
    
    public final AppUsageTracker tracker;
    
    public AppUsageStartTask(final AppUsageTracker appUsageTracker) {
        super();
        this.tracker = appUsageTracker;
    }
    
    @Override
    public final void run() {
        AppUsageTracker.restart(this.tracker);
    }
}
