/*
 * Click listener that sends each click to PersonInfoActivity.onBackClick with its stored activity
 * and the clicked View, so what the click does is defined in that activity.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonInfoClickListener implements View.OnClickListener {
    public final PersonInfoActivity activity;

    public PersonInfoClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 18 % 2;
        if (i != 0) {
            int i2 = 28 - (12 - i);
        }
        int i3 = 182 % 2;
        if (i3 != 0) {
            int i4 = 84 - (70 - i3);
        }
        PersonInfoActivity.onBackClick(activity, view);
    }
}
