/*
 * Forwards each click to StudyArchiveActivity.onYearNextClick with the clicked view and the
 * activity captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class StudyArchiveTapListener implements View.OnClickListener {
    public final /* synthetic */ StudyArchiveActivity activity;

    public /* synthetic */ StudyArchiveTapListener(StudyArchiveActivity studyArchiveActivity) {
        this.activity = studyArchiveActivity;
    }

    @Override
    public final void onClick(View view) {
        StudyArchiveActivity.onYearNextClick(this.activity, view);
    }
}
