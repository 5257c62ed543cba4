/*
 * Forwards clicks to HistoryWordActivity.closeActivity with the activity captured at construction
 * and the clicked view; it holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class HistoryWordClickListener implements View.OnClickListener {
    public final HistoryWordActivity activity;

    public HistoryWordClickListener(HistoryWordActivity historyWordActivity) {
        this.activity = historyWordActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HistoryWordActivity.closeActivity(this.activity, view);
    }
}
