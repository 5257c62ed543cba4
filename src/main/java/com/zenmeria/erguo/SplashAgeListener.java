/*
 * Answers the youth agreement dialog's age confirmation by calling
 * SplashActivity.saveYouthAgeAndEnter with the activity and the dialog's boolean, returning that
 * call's boolean result unchanged.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.dialog.YouthAgreementDialog;

public final class SplashAgeListener implements YouthAgreementDialog.OnAgeConfirmedListener {
    public final SplashActivity activity;

    public SplashAgeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm(boolean z) {
        return SplashActivity.saveYouthAgeAndEnter(this.activity, z);
    }
}
