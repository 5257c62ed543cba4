/*
 * Runnable wrapper that, when run, hands its stored tracker to the static
 * AppUsageTracker.deactivate method.
 */
package com.zenmeria.erguo.db;

public final class AppUsageFlushTask implements Runnable {
    
    public final AppUsageTracker tracker;
    
    public AppUsageFlushTask(final AppUsageTracker appUsageTracker) {
        super();
        this.tracker = appUsageTracker;
    }
    
    @Override
    public final void run() {
        AppUsageTracker.deactivate(this.tracker);
    }
}
