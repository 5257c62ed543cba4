/*
 * Handles the send-code click by calling VerifyCodeActivity.onSendCodeClick with the activity
 * stored at construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VerifyCodeSendListener implements View.OnClickListener {
    public final VerifyCodeActivity activity;

    public VerifyCodeSendListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VerifyCodeActivity.onSendCodeClick(this.activity, view);
    }
}
