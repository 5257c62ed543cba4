/*
 * Click adapter that keeps one StudyActivity. Each click passes that activity and the clicked view
 * to the static closeActivity.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StudyClickListener implements View.OnClickListener {
    public final StudyActivity activity;

    public StudyClickListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        StudyActivity.closeActivity(this.activity, v);
    }
}
