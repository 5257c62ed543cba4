/*
 * Forwards each click to the static PersonalizeActivity.handleTap, not onBackClicked, passing the
 * captured activity and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonalizeTapListener implements View.OnClickListener {
    public final PersonalizeActivity activity;

    public PersonalizeTapListener(PersonalizeActivity personalizeActivity) {
        this.activity = personalizeActivity;
    }

    @Override
    public final void onClick(View view) {
        PersonalizeActivity.handleTap(this.activity, view);
    }
}
