/*
 * Implements ReadingProfileActivity.OnTagSelect by passing the selected int straight to an
 * instance method of the activity captured at construction; no state beyond that reference is
 * kept.
 */
package com.zenmeria.erguo;

/**
 * Tag selection listener routed to the interest handler (handleTagSelect) of one ReadingProfileActivity.
 */
public final class ReadingProfileSecondTagListener implements ReadingProfileActivity.OnTagSelect {
    public final ReadingProfileActivity activity;

    public ReadingProfileSecondTagListener(ReadingProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTagSelect(int i) {
        int i2 = 56 % 2;
        if (i2 != 0) {
            int i3 = i2 * 120 & 0x3a;
        }
        int i4 = 232 % 2;
        if (i4 != 0) {
            int i5 = 11 - ((i4 ^ 0x76) + 80);
        }
        // The int is passed unchanged, with no range check made here.
        activity.handleTagSelect(i);
    }
}
