/*
 * Routes a view click to the static AccountSettingActivity.onAccountSettingClick, passing the
 * activity held since construction along with the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AccountSettingClickListener implements View.OnClickListener {
    public final AccountSettingActivity activity;

    public AccountSettingClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountSettingActivity.onAccountSettingClick(activity, v);
    }
}
