package com.zenmeria.erguo;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Calls refreshTagLayout with the layout captured at construction, not one looked up when run.
 */
public final class ReadingProfileRunnable implements Runnable {
    public final ReadingProfileActivity activity;
    public final FlexboxLayout flexLayout;

    public ReadingProfileRunnable(ReadingProfileActivity activity, FlexboxLayout flexLayout) {
        this.activity = activity;
        this.flexLayout = flexLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshTagLayout(this.flexLayout);
    }
}
