/*
 * Runnable that adds a close-button image to the interstitial activity's closeable layout with the
 * given layout params, so that adding the view can be put off by posting it.
 */
package com.tormevex.sdk.other;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormevex.sdk.nativeads.TataInterstitialActivity;

public class AddCloseableViewRunnable implements Runnable {
    final TataInterstitialActivity activity;
    final ImageView imageView;
    final FrameLayout.LayoutParams layoutParams;

    public AddCloseableViewRunnable(TataInterstitialActivity activity, ImageView imageView,
                                    FrameLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.imageView = imageView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        // mCloseableLayout is read when the task runs, not when it is built, so the layout must
        // exist by then.
        activity.mCloseableLayout.addView(imageView, layoutParams);
    }
}
