/*
 * Routes a click to StageCompleteActivity.closeActivity with the activity fixed at construction
 * and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class StageCompleteCloseClickListener implements View.OnClickListener {
    public final StageCompleteActivity activity;
    public StageCompleteCloseClickListener(StageCompleteActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        StageCompleteActivity.closeActivity(activity, v);
    }
}
