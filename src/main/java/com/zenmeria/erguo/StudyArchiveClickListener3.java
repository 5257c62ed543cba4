/*
 * Forwards clicks to StudyArchiveActivity.onBackClick, passing the activity captured at
 * construction and the clicked view; it keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StudyArchiveClickListener3 implements View.OnClickListener {
    public final StudyArchiveActivity activity;

    public StudyArchiveClickListener3(StudyArchiveActivity studyArchiveActivity) {
        this.activity = studyArchiveActivity;
    }

    @Override
    public final void onClick(View view) {
        StudyArchiveActivity.onBackClick(this.activity, view);
    }
}
