/*
 * Full-screen activity that plays a cached video ad. It reads the URL and a cache key from the
 * launching intent, fetches the NativeVideoAd from NativeVideoAdCache, and lays a MediaView under
 * a hidden close button and an invisible clickable area in the top-right corner. onResume posts a
 * delayed start while hasStarted is false, and onPause records the position and stops playback.
 * finish resets the saved position and broadcasts a close action tagged with the ad unit id.
 * onDestroy cancels the MediaView timer and removes the ad from the video cache.
 */
package com.tormevex.sdk.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tormevex.sdk.other.AdImageResource;
import com.tormevex.sdk.other.DelayedStartRunnable;
import com.tormevex.sdk.other.DensityUtils;
import com.tormevex.sdk.other.Logger2;
import com.tormevex.sdk.other.NativeVideoAdCache;
import com.tormevex.sdk.other.TataVideoActivityBackListener;
import com.tormevex.sdk.other.TataVideoActivityCloseListener;
import com.tormevex.sdk.other.VideoPlaybackListener;
import com.tormevex.sdk.other.VideoPositionStore;

public class TataVideoActivity extends Activity {

    public String videoUrl;
    public MediaView mediaView;
    public Button closeButton;
    /**
     * While this is false, each onResume posts another delayed start.
     */
    public boolean hasStarted = false;

    NativeVideoAd nativeVideoAd;

    /**
     * Saves position 0 for this URL so the next play begins at the start. The close action ends
     * with the ad's unit id so receivers can match their own unit, and it is sent only when an ad
     * was found.
     */
    @Override
    public void finish() {
        VideoPositionStore.savePosition(TataVideoActivity.this, videoUrl, 0);
        if (nativeVideoAd != null) {
            VideoEventBroadcastReceiver.sendAction(this, "com.tormevex.action.video.close" + nativeVideoAd.getNativeResponse().getAdUnitId());
        }
        super.finish();
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mediaView = new MediaView(this);
        mediaView.activity = this;
        setContentView(mediaView);
        mediaView.setBackgroundColor(Color.BLACK);
        videoUrl = getIntent().getStringExtra("videourl");
        String creativeid = getIntent().getStringExtra("creativeid");

        // The key is the creative id plus time built by TataVideo.openVideo; a missing entry ends
        // the activity at once.
        nativeVideoAd = NativeVideoAdCache.getInstance().getAd(creativeid);
        if (nativeVideoAd == null) {
            Logger2.log("video can't play . videoad is null. ");
            // Calling finish inside onCreate makes Android skip onResume and onPause, which
            // dereference nativeVideoAd and mediaView, and go to onDestroy.
            finish();
            return;
        }
        mediaView.setVideoAd(nativeVideoAd);
        nativeVideoAd.getNativeResponse().bindContext(this);
        closeButton = new Button(this);
        closeButton.setVisibility(View.GONE);
        // Each size is a dp value scaled by MediaView.density and converted to pixels: the close
        // button is 18, the margin 10 and the back area 48.
        int width = DensityUtils.dpToPx(this, MediaView.density * 18);
        int margin = DensityUtils.dpToPx(this, MediaView.density * 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, margin, margin, 0);
        Drawable drawable = AdImageResource.VIDEO_AD_CLOSE.decodeImage(this);
        closeButton.setBackgroundDrawable(drawable);
        closeButton.setLayoutParams(params);
        // A clickable but invisible square pinned top-right with only a left margin, so it covers
        // the close button's corner; it is handed to VideoPlaybackListener along with this
        // activity.
        final View backView = new View(this);
        int adsize = DensityUtils.dpToPx(this, MediaView.density * 48);
        RelativeLayout.LayoutParams adiconlayout = new RelativeLayout.LayoutParams(adsize, adsize);
        adiconlayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adiconlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adiconlayout.setMargins(margin, 0, 0, 0);
        backView.setLayoutParams(adiconlayout);
        backView.setClickable(true);
        backView.setVisibility(View.INVISIBLE);

        mediaView.addView(closeButton);
        mediaView.addView(backView);
        closeButton.setOnClickListener(new TataVideoActivityCloseListener(this));
        backView.setOnClickListener(new TataVideoActivityBackListener(this));

        mediaView.setVideoListener(new VideoPlaybackListener(this, backView));
    }

    @Override
    public void onDestroy() {
        if (mediaView != null) {
            // cancelTimer is static, so it acts on the MediaView class rather than this view.
            MediaView.cancelTimer();
            mediaView = null;
        }

        // Resets the position and removes the response from the video cache, reversing the
        // putVideoCache done in TataVideo.play.
        if (nativeVideoAd != null) {
            nativeVideoAd.setVideoPosition(0);
            nativeVideoAd.getNativeResponse().removeVideoCache();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the back key does not close the video.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles pausing the video when the app is put in the background
     */
    @Override
    public void onPause() {
        mediaView.recordPositionAndStop();
        super.onPause();
    }

    /**
     * Handles resuming the video after a pause
     */
    @Override
    public void onResume() {
        // Orientation is requested again on every resume, following the ad's landscape flag.
        if (nativeVideoAd.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        int start = nativeVideoAd.getVideoPosition();
        int duration = nativeVideoAd.getVideoDuration();
        // A stored position at or past the duration ends the activity; for example, 30000 of 30000
        // finishes it. The positive-duration check keeps a duration of 0 from closing it.
        if (start >= duration && duration > 0) {
            finish();
        }
        if (!hasStarted) {
            // Waits 100 ms before starting playback through DelayedStartRunnable.
            new Handler().postDelayed(new DelayedStartRunnable(this), 100);
        }
    }
}
