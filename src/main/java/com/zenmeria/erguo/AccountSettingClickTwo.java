package com.zenmeria.erguo;

import android.view.View;

public final class AccountSettingClickTwo implements View.OnClickListener {

    public final AccountSettingActivity activity;

    public AccountSettingClickTwo(AccountSettingActivity accountSettingActivity) {
        this.activity = accountSettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 26 % 2;
        if (i != 0) {
            int j = i & 38 | 40;
        }
        int k = 86 % 2;
        if (k != 0) {
            int n = 89 - (2 - (k * 71 ^ 48));
        }
        // Clicks go to AccountSettingActivity.onCancelAccountClick. AccountSettingClickOne sends
        // clicks on the same activity type to onBackClick.
        AccountSettingActivity.onCancelAccountClick(this.activity, view);
    }
}
