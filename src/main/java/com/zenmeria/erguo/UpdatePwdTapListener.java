/*
 * Forwards each click to UpdatePwdActivity.onConfirmClick with the clicked view and the activity
 * captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class UpdatePwdTapListener implements View.OnClickListener {
    public final /* synthetic */ UpdatePwdActivity activity;

    public /* synthetic */ UpdatePwdTapListener(UpdatePwdActivity updatePwdActivity) {
        this.activity = updatePwdActivity;
    }

    @Override
    public final void onClick(View view) {
        UpdatePwdActivity.onConfirmClick(this.activity, view);
    }
}
