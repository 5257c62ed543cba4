/*
 * Click listener that forwards each click, with its view, to RegActivity.onPrivacyClick for the
 * activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class RegActivityAltClick implements View.OnClickListener {

    public final RegActivity activity;

    public RegActivityAltClick(RegActivity regActivity) {
        this.activity = regActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 30 % 2;
        if (i != 0) {
            i += 87;
            int j = i | 59;
        }
        int k = 34 % 2;
        if (k != 0) {
            k += 57;
            int n = (k | 46) * 88 ^ 33;
        }
        // RegActivityClick, built the same way, sends clicks on the same activity type to
        // onUserAgreementClick instead.
        RegActivity.onPrivacyClick(this.activity, view);
    }
}
