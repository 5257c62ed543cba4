/*
 * Click listener that forwards each click on its view to HistoryVideoActivity.onBackClicked with
 * the activity captured at construction and the clicked View.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class HistoryVideoClickListener implements View.OnClickListener {
    /**
     * Activity reference kept for as long as the listener itself is referenced.
     */
    public final HistoryVideoActivity activity;

    public HistoryVideoClickListener(HistoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 228 % 2;
        if (i != 0) {
            int i2 = 41 - i + 71;
        }
        int i3 = 194 % 2;
        if (i3 != 0) {
            int i4 = (72 - (i3 & 2)) * 103 | 0x2d;
        }
        HistoryVideoActivity.onBackClicked(activity, view);
    }
}
