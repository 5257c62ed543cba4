/*
 * Holds an activity and a FlexboxLayout so that refreshTagLayout can be queued as a Runnable. Its
 * run body matches ReadingProfileRunnable line for line, so either one can be posted.
 */
package com.zenmeria.erguo;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Captures the same values as ReadingProfileRunnable and also calls refreshTagLayout.
 */
public final class ReadingProfileSecondRunnable implements Runnable {
    public final ReadingProfileActivity activity;
    /**
     * Fixed at construction, so refreshing a different FlexboxLayout needs another instance.
     */
    public final FlexboxLayout flexLayout;

    public ReadingProfileSecondRunnable(ReadingProfileActivity activity, FlexboxLayout flexLayout) {
        this.activity = activity;
        this.flexLayout = flexLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshTagLayout(this.flexLayout);
    }
}
