/*
 * Sends each click to the static UserLoginActivity.openPrivacyPolicy, passing the activity
 * captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserLoginSecondClickListener2 implements View.OnClickListener {
    public final UserLoginActivity activity;

    public UserLoginSecondClickListener2(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 106 % 2;
        if (parity != 0) {
            int mixed = parity * 61 ^ 0x53;
        }
        int nextParity = 194 % 2;
        if (nextParity != 0) {
            nextParity += 54;
            int nextMixed = (nextParity * 87 + 103) * 113;
        }
        // Called again on every click the view delivers.
        UserLoginActivity.openPrivacyPolicy(activity, view);
    }
}
