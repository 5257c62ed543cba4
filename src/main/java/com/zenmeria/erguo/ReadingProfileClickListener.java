/*
 * Click listener that forwards every clicked view to the activity's onViewClicked, so one instance
 * can serve several views of that activity.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class ReadingProfileClickListener implements View.OnClickListener {
    public final ReadingProfileActivity activity;

    public ReadingProfileClickListener(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onViewClicked(view);
    }
}
