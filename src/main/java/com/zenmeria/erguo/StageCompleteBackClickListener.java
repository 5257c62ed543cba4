/*
 * Forwards a click to the static StageCompleteActivity.openPlayer, passing the activity held since
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StageCompleteBackClickListener implements View.OnClickListener {
    public final StageCompleteActivity activity;

    public StageCompleteBackClickListener(StageCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StageCompleteActivity.openPlayer(activity, v);
    }
}
