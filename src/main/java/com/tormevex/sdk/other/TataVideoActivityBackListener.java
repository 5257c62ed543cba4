/*
 * Click listener that finishes the given TataVideoActivity, so tapping the view it is set on
 * closes that video screen.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.video.TataVideoActivity;

public class TataVideoActivityBackListener implements View.OnClickListener {
    final TataVideoActivity activity;

    public TataVideoActivityBackListener(TataVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
