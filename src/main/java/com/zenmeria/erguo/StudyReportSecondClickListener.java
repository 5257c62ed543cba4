/*
 * Holds two views and two text views and, on each click, passes all four plus the clicked view to
 * the static StudyReportActivity.selectTodayTab. It keeps no activity reference.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.TextView;

public final class StudyReportSecondClickListener implements View.OnClickListener {
    public final View view1;
    public final View view2;
    public final TextView text1;
    public final TextView text2;

    public StudyReportSecondClickListener(View view1, View view2, TextView text1, TextView text2) {
        this.view1 = view1;
        this.view2 = view2;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 58 % 2;
        if (parity != 0) {
            int mixed = 33 - parity + 47;
        }
        int nextParity = 36 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity & 0x3a | 0x4e;
        }
        // The four captured widgets go first, in constructor order, followed by the clicked view.
        StudyReportActivity.selectTodayTab(view1, view2, text1, text2, view);
    }
}
