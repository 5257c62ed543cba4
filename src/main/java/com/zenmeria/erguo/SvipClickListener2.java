/*
 * Routes clicks to SvipActivity.onSvipClick, passing the activity captured at construction
 * together with the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SvipClickListener2 implements View.OnClickListener {
    public final SvipActivity activity;

    public SvipClickListener2(SvipActivity svipActivity) {
        this.activity = svipActivity;
    }

    @Override
    public final void onClick(View view) {
        SvipActivity.onSvipClick(this.activity, view);
    }
}
