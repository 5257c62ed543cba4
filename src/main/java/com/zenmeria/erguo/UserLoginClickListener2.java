/*
 * Forwards clicks to UserLoginActivity.onBackClicked with the activity captured at construction
 * and the clicked view; no other state is kept.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserLoginClickListener2 implements View.OnClickListener {
    public final UserLoginActivity activity;

    public UserLoginClickListener2(UserLoginActivity userLoginActivity) {
        this.activity = userLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        UserLoginActivity.onBackClicked(this.activity, view);
    }
}
