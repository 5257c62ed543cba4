/*
 * Forwards each click to the static StudyReportActivity.finishActivity, passing the activity
 * captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StudyReportFirstClickListener implements View.OnClickListener {
    /**
     * Final, so every click reaches the activity given to the constructor.
     */
    public final StudyReportActivity activity;

    public StudyReportFirstClickListener(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 118 % 2;
        if (parity != 0) {
            int mixed = 37 - parity ^ 7 | 0x4d;
        }
        int nextParity = 228 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x1b) * 70;
        }
        StudyReportActivity.finishActivity(activity, view);
    }
}
