/*
 * Click handler holding a MediaView reference whose onClick is empty, so clicks where it is
 * installed do nothing.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.video.MediaView;

public class MediaViewClickListener implements View.OnClickListener {
    final MediaView mediaView;

    public MediaViewClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View view) {

    }
}
