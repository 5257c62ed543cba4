/*
 * Click listener that forwards each click, with the clicked view, to LoadingActivity.onRetryClick
 * for the activity captured at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class LoadingActivityClick implements View.OnClickListener {

    public final LoadingActivity activity;

    public LoadingActivityClick(LoadingActivity loadingActivity) {
        this.activity = loadingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 162 % 2;
        if (i != 0) {
            int j = 116 - i * 74 + 118 + 78;
        }
        int k = 142 % 2;
        if (k != 0) {
            int n = k | 66 | 43;
        }
        // The activity is passed as the first argument because onRetryClick is called statically.
        LoadingActivity.onRetryClick(this.activity, view);
    }
}
