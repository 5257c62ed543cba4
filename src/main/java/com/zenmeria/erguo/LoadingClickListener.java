/*
 * Click adapter that keeps one LoadingActivity. On every click it passes that activity and the
 * clicked view to the static onBackClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class LoadingClickListener implements View.OnClickListener {
    public final LoadingActivity activity;

    public LoadingClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LoadingActivity.onBackClick(this.activity, v);
    }
}
