/*
 * Forwards each click, with the clicked view, to the static StudyArchiveActivity.handleClick for
 * the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StudyArchiveClickListener2 implements View.OnClickListener {
    public final StudyArchiveActivity activity;

    public StudyArchiveClickListener2(StudyArchiveActivity studyArchiveActivity) {
        this.activity = studyArchiveActivity;
    }

    @Override
    public final void onClick(View view) {
        StudyArchiveActivity.handleClick(this.activity, view);
    }
}
