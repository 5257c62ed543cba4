/*
 * Forwards a click to the static RegActivity.onBackClick, passing the activity held since
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class RegDialogClickListener implements View.OnClickListener {
    public final RegActivity activity;

    public RegDialogClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegActivity.onBackClick(activity, v);
    }
}
