package com.zenmeria.erguo;

import android.view.View;

public final class AccountSettingClickOne implements View.OnClickListener {

    public final AccountSettingActivity activity;

    public AccountSettingClickOne(AccountSettingActivity accountSettingActivity) {
        this.activity = accountSettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 250 % 2;
        if (i != 0) {
            i += 104;
            int j = i & 44 & 117;
        }
        int k = 236 % 2;
        if (k != 0) {
            int n = (k | 111) * 24 & 84;
        }
        // Clicks go to onBackClick. AccountSettingClickTwo sends clicks on the same
        // activity type to onCancelAccountClick instead.
        AccountSettingActivity.onBackClick(this.activity, view);
    }
}
