/*
 * Click listener that routes each click to LoginActivity.openUserAgreement with the activity given
 * at construction and the clicked View; it is a one-method adapter holding a single reference.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class LoginClickListener2 implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 168 % 2;
        if (i != 0) {
            int i2 = i & 0x2a | 0x57;
        }
        int i3 = 174 % 2;
        if (i3 != 0) {
            int i4 = ((i3 ^ 0x15) * 19 ^ 0x22) & 0x3f;
        }
        LoginActivity.openUserAgreement(activity, view);
    }
}
