package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity referenced while the view holds this listener. The open button goes to
 * onOpenVipClick, any other view to closeActivity.
 */
public final class SvipClickListener implements View.OnClickListener {
    public final SvipActivity activity;

    public SvipClickListener(SvipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_open_vip) {
            SvipActivity.onOpenVipClick(activity, v);
            return;
        }
        SvipActivity.closeActivity(activity, v);
    }
}
