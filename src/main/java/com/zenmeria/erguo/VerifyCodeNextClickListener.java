/*
 * Handles the next-step click by calling VerifyCodeActivity.onNextClick with the activity stored
 * at construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VerifyCodeNextClickListener implements View.OnClickListener {
    public final VerifyCodeActivity activity;

    public VerifyCodeNextClickListener(VerifyCodeActivity verifyCodeActivity) {
        this.activity = verifyCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        VerifyCodeActivity.onNextClick(this.activity, view);
    }
}
