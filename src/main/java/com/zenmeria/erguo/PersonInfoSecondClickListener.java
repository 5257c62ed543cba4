/*
 * Click listener that sends each click to PersonInfoActivity.onActionClick with its stored
 * activity and the clicked View.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonInfoSecondClickListener implements View.OnClickListener {
    public final PersonInfoActivity activity;

    public PersonInfoSecondClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 220 % 2;
        if (i != 0) {
            int i2 = 16 - (i ^ 0x56 ^ 0x68 | 0x52);
        }
        int i3 = 200 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 0x44 | 0x74 | 0x38) * 119;
        }
        // The activity is passed explicitly because onActionClick is static and has no instance of
        // its own to act on.
        PersonInfoActivity.onActionClick(activity, view);
    }
}
