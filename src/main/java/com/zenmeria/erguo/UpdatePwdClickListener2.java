/*
 * Forwards each click to UpdatePwdActivity.onPwdViewClick with the clicked view and the activity
 * captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class UpdatePwdClickListener2 implements View.OnClickListener {
    public final /* synthetic */ UpdatePwdActivity activity;

    public /* synthetic */ UpdatePwdClickListener2(UpdatePwdActivity updatePwdActivity) {
        this.activity = updatePwdActivity;
    }

    @Override
    public final void onClick(View view) {
        UpdatePwdActivity.onPwdViewClick(this.activity, view);
    }
}
