/*
 * Implements ReadingProfileActivity.OnTagSelect by forwarding each received int to the activity
 * given at construction; it calls the same method as ReadingProfileSecondTagListener.
 */
package com.zenmeria.erguo;

public final class ReadingProfileTagListener3 implements ReadingProfileActivity.OnTagSelect {
    /**
     * Set once in the constructor and never reassigned, since it is final.
     */
    public final ReadingProfileActivity activity;

    public ReadingProfileTagListener3(ReadingProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTagSelect(int i) {
        int i2 = 126 % 2;
        if (i2 != 0) {
            int i3 = ((i2 ^ 0x65) * 96 | 0x46) * 56;
        }
        int i4 = 248 % 2;
        if (i4 != 0) {
            i4 += 28;
            int i5 = (i4 & 0x47) * 32;
        }
        // Routes to handleTagSelect.
        activity.handleTagSelect(i);
    }
}
