/*
 * Forwards a click to the static RegActivity.onRegisterClick, passing the activity held since
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class RegActivityClickListener implements View.OnClickListener {
    public final RegActivity activity;

    public RegActivityClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegActivity.onRegisterClick(activity, v);
    }
}
