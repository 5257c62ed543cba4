/*
 * Forwards each click to the static StudyArchiveActivity.handleTap, not handleClick, passing the
 * captured activity and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StudyArchiveTapListener2 implements View.OnClickListener {
    public final StudyArchiveActivity activity;

    public StudyArchiveTapListener2(StudyArchiveActivity studyArchiveActivity) {
        this.activity = studyArchiveActivity;
    }

    @Override
    public final void onClick(View view) {
        StudyArchiveActivity.handleTap(this.activity, view);
    }
}
