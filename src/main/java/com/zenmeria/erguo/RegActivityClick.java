/*
 * Click listener that forwards each click, with its view, to RegActivity.onUserAgreementClick for
 * the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class RegActivityClick implements View.OnClickListener {

    public final RegActivity activity;

    public RegActivityClick(RegActivity regActivity) {
        this.activity = regActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 182 % 2;
        if (i != 0) {
            int j = (71 - i) * 54;
        }
        int k = 238 % 2;
        if (k != 0) {
            int n = ((k & 96) + 114 | 24) + 55;
        }
        // RegActivityAltClick, built the same way, sends clicks on the same activity type to
        // onPrivacyClick instead.
        RegActivity.onUserAgreementClick(this.activity, view);
    }
}
