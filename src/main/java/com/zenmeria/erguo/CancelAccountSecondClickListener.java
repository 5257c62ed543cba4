package com.zenmeria.erguo;

import android.view.View;

/**
 * Same shape as CancelAccountClickListener for the same activity type, but each click goes to
 * onConfirmClick instead of onBackClick.
 */
public final class CancelAccountSecondClickListener implements View.OnClickListener {
    public final CancelAccountActivity activity;

    public CancelAccountSecondClickListener(CancelAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CancelAccountActivity.onConfirmClick(this.activity, v);
    }
}
