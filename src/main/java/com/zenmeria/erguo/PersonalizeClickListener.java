/*
 * Forwards each click, with the clicked view, to the static PersonalizeActivity.onBackClicked for
 * the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonalizeClickListener implements View.OnClickListener {
    public final PersonalizeActivity activity;

    public PersonalizeClickListener(PersonalizeActivity personalizeActivity) {
        this.activity = personalizeActivity;
    }

    @Override
    public final void onClick(View view) {
        PersonalizeActivity.onBackClicked(this.activity, view);
    }
}
