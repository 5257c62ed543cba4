/*
 * Captures a ReadingProfileActivity, a levels list, an index, a TextView and a Runnable, and hands
 * the last four to the activity's onLevelOptionClicked; the clicked view is dropped.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class ReadingProfileClickListener2 implements View.OnClickListener {
    public final ReadingProfileActivity activity;
    /**
     * Final, so each distinct index needs its own listener instance.
     */
    public final int index;
    public final List levels;
    public final Runnable onSelected;
    public final TextView tvLevelValue;

    /**
     * Parameter order (levels, index, text view, callback) differs from field declaration order;
     * match this order when constructing.
     */
    public ReadingProfileClickListener2(ReadingProfileActivity readingProfileActivity, List levels, int index, TextView tvLevelValue, Runnable onSelected) {
        this.activity = readingProfileActivity;
        this.levels = levels;
        this.index = index;
        this.tvLevelValue = tvLevelValue;
        this.onSelected = onSelected;
    }

    @Override
    public final void onClick(View v) {
        int i = 108 % 2;
        if (i != 0) {
            int i1 = ((i | 0x55) * 119 | 0x69) ^ 0x60;
        }
        int i1 = 70 % 2;
        if (i1 != 0) {
            int i2 = i1 ^ 0x4c ^ 0x6c;
        }
        // The captured values are passed in the order they were stored.
        this.activity.onLevelOptionClicked(this.levels, this.index, this.tvLevelValue, this.onSelected);
    }
}
