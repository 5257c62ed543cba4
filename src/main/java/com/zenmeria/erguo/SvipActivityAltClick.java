/*
 * Click listener that forwards each click, with its view, to SvipActivity.onEmptyClick for the
 * activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SvipActivityAltClick implements View.OnClickListener {

    public final SvipActivity activity;

    public SvipActivityAltClick(SvipActivity svipActivity) {
        this.activity = svipActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 226 % 2;
        if (i != 0) {
            int j = (i | 2) & 65 ^ 102 ^ 34;
        }
        int k = 174 % 2;
        if (k != 0) {
            int n = 86 - k ^ 85;
        }
        // SvipActivityClick, built the same way, calls selectAlipay on the same activity type
        // instead, also passing the clicked view.
        SvipActivity.onEmptyClick(this.activity, view);
    }
}
