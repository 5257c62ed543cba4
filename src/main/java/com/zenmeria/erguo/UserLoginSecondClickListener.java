/*
 * Second listener for UserLoginActivity, forwarding the stored activity and the clicked view to
 * the static UserLoginActivity.navigateToUpdatePassword.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserLoginSecondClickListener implements View.OnClickListener {
    /**
     * Final, set once by the constructor; passed first since navigateToUpdatePassword is static.
     */
    public final UserLoginActivity activity;

    public UserLoginSecondClickListener(UserLoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 92 % 2;
        if (i != 0) {
            int i1 = (i | 0x36 | 0xc) ^ 0x54;
        }
        int i1 = 176 % 2;
        if (i1 != 0) {
            int i2 = 19 - (i1 ^ 0x60) & 9;
        }
        UserLoginActivity.navigateToUpdatePassword(this.activity, v);
    }
}
