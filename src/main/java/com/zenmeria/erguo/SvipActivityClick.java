/*
 * Click listener that forwards each click, with its view, to SvipActivity.selectAlipay for the
 * activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SvipActivityClick implements View.OnClickListener {

    public final SvipActivity activity;

    public SvipActivityClick(SvipActivity svipActivity) {
        this.activity = svipActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 204 % 2;
        if (i != 0) {
            int j = (i & 3) + 101;
        }
        int k = 178 % 2;
        if (k != 0) {
            int n = k * 103 + 41 & 1;
        }
        // SvipActivityAltClick, built the same way, calls onEmptyClick on the same activity type
        // instead, also passing the clicked view.
        SvipActivity.selectAlipay(this.activity, view);
    }
}
