package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity referenced while the view holds this listener.
 */
public final class SvipClickListener implements View.OnClickListener {
    public final SvipActivity activity;

    public SvipClickListener(SvipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SvipActivity.closeActivity(activity, v);
    }
}
