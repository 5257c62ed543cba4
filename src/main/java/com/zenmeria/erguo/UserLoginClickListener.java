/*
 * Forwards each click, with the clicked view, to the static UserLoginActivity.handleClick for the
 * activity fixed at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserLoginClickListener implements View.OnClickListener {
    public final UserLoginActivity activity;

    public UserLoginClickListener(UserLoginActivity userLoginActivity) {
        this.activity = userLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        UserLoginActivity.handleClick(this.activity, view);
    }
}
