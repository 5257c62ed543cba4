/*
 * Click listener that routes each click to LoginActivity.openPrivacyPolicy, passing the activity
 * held since construction and the clicked View, and adds no logic of its own.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class LoginSecondClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginSecondClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 68 % 2;
        if (i != 0) {
            int i2 = 99 - (i | 0x66);
        }
        int i3 = 120 % 2;
        if (i3 != 0) {
            i3 += 93;
            int i4 = i3 & 5;
        }
        LoginActivity.openPrivacyPolicy(activity, view);
    }
}
