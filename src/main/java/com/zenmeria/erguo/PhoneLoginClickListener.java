/*
 * Forwards its stored PhoneLoginActivity and the clicked view to the static
 * PhoneLoginActivity.onBackClicked on each click.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PhoneLoginClickListener implements View.OnClickListener {
    /**
     * Assigned once in the constructor; gives the static handler the activity to act on.
     */
    public final PhoneLoginActivity activity;

    public PhoneLoginClickListener(PhoneLoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 248 % 2;
        if (i != 0) {
            int i1 = 79 - (i & 0x2b) ^ 0x64;
        }
        int i1 = 76 % 2;
        if (i1 != 0) {
            int i2 = ((i1 & 0x52) + 114) * 69 & 0x3d;
        }
        PhoneLoginActivity.onBackClicked(this.activity, v);
    }
}
