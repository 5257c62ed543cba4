/*
 * Forwards checked-state changes to PersonalizeActivity.onPersonalizeChanged, passing the activity
 * captured at construction, the toggled button and its new checked state.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class PersonalizeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PersonalizeActivity activity;

    public PersonalizeCheckedListener(PersonalizeActivity personalizeActivity) {
        this.activity = personalizeActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PersonalizeActivity.onPersonalizeChanged(this.activity, compoundButton, isChecked);
    }
}
