package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.video.TataVideoActivity;

/**
 * Click listener that closes the given TataVideoActivity by finishing it when the view it is
 * attached to is tapped.
 */
public class TataVideoActivityCloseListener implements View.OnClickListener {
    final TataVideoActivity activity;

    public TataVideoActivityCloseListener(TataVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
