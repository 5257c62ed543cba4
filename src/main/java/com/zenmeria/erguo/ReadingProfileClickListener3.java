/*
 * Forwards clicks to the onProfileClick instance method of the ReadingProfileActivity given at
 * construction, passing the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class ReadingProfileClickListener3 implements View.OnClickListener {
    public final ReadingProfileActivity activity;

    public ReadingProfileClickListener3(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onProfileClick(view);
    }
}
