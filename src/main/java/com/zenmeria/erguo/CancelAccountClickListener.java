/*
 * Click adapter holding one CancelAccountActivity. Each click calls the static onBackClick with
 * that activity and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class CancelAccountClickListener implements View.OnClickListener {
    public final CancelAccountActivity activity;

    public CancelAccountClickListener(CancelAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CancelAccountActivity.onBackClick(this.activity, v);
    }
}
