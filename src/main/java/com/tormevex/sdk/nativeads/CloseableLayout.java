/*
 * Wraps an interstitial in a FrameLayout that can show a 32dp close button. The button is created
 * in the constructor but added as a child only the first time setCloseVisible(true) runs. A click
 * forwards to whatever OnCloseListener is set at that moment. When showClose is set and showSkip
 * is not, a VisibilityRunnable is posted to run after CLOSE_DELAY_MS.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormevex.sdk.other.AdImageResource;
import com.tormevex.sdk.other.DensityUtils;
import com.tormevex.sdk.other.VisibilityRunnable;

/**
 * Frame around an interstitial with an optional close button at the given gravity; the button
 * shows one second after the layout is made. Skip ads draw their own badge instead.
 */
public class CloseableLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private static final long CLOSE_DELAY_MS = 1000L;
    private final ImageView closeButton;
    private OnCloseListener onCloseListener;

    /**
     * The gravity argument places the button in its corner, for example a value from
     * ClosePosition.getGravity.
     */
    public CloseableLayout(Context context, boolean showClose, boolean showSkip, int gravity) {
        super(context);
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(AdImageResource.CLOSE.decodeImage(context));
        int size = DensityUtils.dpToPx(context, 32);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = gravity;
        closeButton.setLayoutParams(lp);
        // The button starts hidden, so it has no effect until setCloseVisible shows it.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets a click before setOnCloseListener do nothing.
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        // The delayed runnable is posted only for close-only layouts; when showSkip is set, no
        // close button is scheduled here.
        if (showClose && !showSkip) {
            postDelayed(new VisibilityRunnable(this, true), CLOSE_DELAY_MS);
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /** Shows or hides the close button, keeping it above the ad. */
    public void setCloseVisible(boolean visible) {
        // The parent check adds the button only once, so repeated calls don't add a second child.
        if (visible && closeButton.getParent() == null) {
            addView(closeButton);
        }
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // bringToFront runs on every call, so the button stays above ad views added after it.
        closeButton.bringToFront();
    }
}
