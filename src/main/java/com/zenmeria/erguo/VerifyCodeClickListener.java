/*
 * Click listener that hands its activity, fixed at construction, and the clicked view to
 * VerifyCodeActivity.onRootClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VerifyCodeClickListener implements View.OnClickListener {
    public final VerifyCodeActivity activity;

    public VerifyCodeClickListener(VerifyCodeActivity verifyCodeActivity) {
        this.activity = verifyCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        VerifyCodeActivity.onRootClick(this.activity, view);
    }
}
