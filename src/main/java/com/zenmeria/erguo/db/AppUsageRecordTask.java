package com.zenmeria.erguo.db;

public final class AppUsageRecordTask implements Runnable {
    
    public final AppUsageTracker tracker;
    public final String name;
    
    public final long startTime;
    public final long endTime;
    
    /**
     * Argument order is tracker, start, end, name; run passes them to recordDurations in that same
     * order.
     */
    public AppUsageRecordTask(final AppUsageTracker appUsageTracker, final long l, final long l2, final String s) {
        super();
        this.tracker = appUsageTracker;
        this.startTime = l;
        this.endTime = l2;
        this.name = s;
    }
    
    @Override
    public final void run() {
        AppUsageTracker.recordDurations(this.tracker, this.startTime, this.endTime, this.name);
    }
}
