/*
 * Defers one call to StudyTracker.recordBehavior as a Runnable: the context and four strings are
 * captured at construction and passed on unchanged when run.
 */
package com.zenmeria.erguo.db;

import android.content.Context;

public final class StudyEventTask implements Runnable {
    
    public final String value;
    public final String action;
    public final Context context;
    public final String label;
    public final String category;
    
    /**
     * The four strings map in order to category, action, label and value, the same order
     * recordBehavior receives them in.
     */
    public StudyEventTask(final Context context, final String s, final String s2, final String s3, final String s4) {
        super();
        this.context = context;
        this.category = s;
        this.action = s2;
        this.label = s3;
        this.value = s4;
    }
    
    @Override
    public final void run() {
        StudyTracker.recordBehavior(this.context, this.category, this.action, this.label, this.value);
    }
}
