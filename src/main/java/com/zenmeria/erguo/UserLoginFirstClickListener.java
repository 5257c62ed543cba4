/*
 * Sends each click to the static UserLoginActivity.openUserAgreement with the activity fixed at
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserLoginFirstClickListener implements View.OnClickListener {
    /**
     * Final, so targeting a different activity needs a new listener instance.
     */
    public final UserLoginActivity activity;

    public UserLoginFirstClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 44 % 2;
        if (parity != 0) {
            parity += 50;
            int mixed = parity ^ 1;
        }
        int nextParity = 242 % 2;
        if (nextParity != 0) {
            int nextMixed = 44 - (nextParity & 0x2d & 0xf) & 6;
        }
        UserLoginActivity.openUserAgreement(activity, view);
    }
}
