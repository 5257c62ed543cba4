/*
 * Click listener that forwards its stored UserLoginActivity and the clicked view to the static
 * UserLoginActivity.navigateToRegister.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserLoginClickListener3 implements View.OnClickListener {
    /**
     * Set once by the constructor; the instance argument navigateToRegister receives.
     */
    public final UserLoginActivity activity;

    public UserLoginClickListener3(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = 242 % 2;
        if (i != 0) {
            int i1 = 44 - (23 - i & 0xb);
        }
        int i1 = 186 % 2;
        if (i1 != 0) {
            int i2 = 50 - i1 | 0x52;
        }
        UserLoginActivity.navigateToRegister(activity, v);
    }
}
