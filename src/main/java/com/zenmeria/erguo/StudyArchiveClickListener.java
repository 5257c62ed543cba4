/*
 * Forwards each click to StudyArchiveActivity.onArchiveButtonClick with the clicked view and the
 * activity captured at construction; the activity reference is final and never replaced
 * afterwards.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class StudyArchiveClickListener implements View.OnClickListener {
    public final /* synthetic */ StudyArchiveActivity activity;

    public /* synthetic */ StudyArchiveClickListener(StudyArchiveActivity studyArchiveActivity) {
        this.activity = studyArchiveActivity;
    }

    @Override
    public final void onClick(View view) {
        StudyArchiveActivity.onArchiveButtonClick(this.activity, view);
    }
}
