/*
 * Hosts a video ad inside a RelativeLayout. init stacks a hidden end-card WebView, a black cover,
 * the VideoPlayView, a mute button, a loading spinner, a CTA button and a countdown label, and
 * hands this view to the player's prepare, completion and error listeners. setVideoAd stores the
 * ad in the static videoAd field, so all MediaView instances and the static timer methods share
 * one current ad. playEndcard queues the end card in the WebView and starts video loading through
 * the ad's strategy; stop and dismiss tear playback down. The music-stream volume is mirrored into
 * the "originalVolume" preference by updateButtons and VolumeReceiver, and stop writes it back.
 */
package com.tormevex.sdk.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.AdImageResource;
import com.tormevex.sdk.other.ApkNameUtil;
import com.tormevex.sdk.other.CloseRunnable;
import com.tormevex.sdk.other.CtaClickListener;
import com.tormevex.sdk.other.DensityUtils;
import com.tormevex.sdk.other.Logger2;
import com.tormevex.sdk.other.MediaCompletionListener;
import com.tormevex.sdk.other.MediaErrorListener;
import com.tormevex.sdk.other.MediaPreparedListener;
import com.tormevex.sdk.other.MediaViewClickListener;
import com.tormevex.sdk.other.MuteClickListener;
import com.tormevex.sdk.other.PackageUtil2;
import com.tormevex.sdk.other.PlaybackProgressHandler;
import com.tormevex.sdk.other.PrefsHelper;
import com.tormevex.sdk.other.ProgressTimerTask;
import com.tormevex.sdk.other.EndCardChromeClient;
import com.tormevex.sdk.other.EndCardWebViewClient;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;

public class MediaView extends RelativeLayout {
    /**
     * Static, so calling setVideoAd on any instance replaces the ad seen by every other instance
     * and by startProgressTimer.
     */
    public static NativeVideoAd videoAd;
    public Button muteButton;
    public ProgressBar progressBar;
    public Button ctaButton;
    public Button countdownButton;
    /**
     * When true, VolumeReceiver also updates muted, reports mute or unmute on the ad and saves a
     * zero volume. When false, only the button icon changes.
     */
    public boolean autoMuteEnabled = true;
    public VideoPlayView videoPlayView;
    /**
     * Holds whether the stream volume was zero at the last check. VolumeReceiver compares against
     * it so a mute or unmute is reported once per transition.
     */
    public boolean muted = false;
    public AudioManager audioManager;
    public Handler handler;
    public long position = 0;
    /**
     * Shared counter read through nextSequence.
     */
    public static int sequence;
    /**
     * Multiplier applied to every dp size in init: with 1.5, the 18 dp mute button becomes 27 dp
     * before conversion to pixels.
     */
    public static float density = 1.5f;
    /**
     * Shared by all instances; startProgressTimer cancels the old one before creating a
     * replacement.
     */
    public static Timer progressTimer;
    public VolumeReceiver volumeReceiver;
    private WebView webView;
    /**
     * Set by playEndcard when the ad has neither an end-card URL nor HTML; dismiss then does
     * nothing.
     */
    public boolean noEndcard;
    private View cover;
    public VideoListener listener;
    Activity activity;


    /**
     * Only changes the flag; the audio stream volume is left untouched.
     */
    public void setMute(boolean mute) {
        this.muted = mute;
    }


    public MediaView(Context context) {
        super(context);
        this.init();
    }

    private void registerVolumeReceiver() {
        this.volumeReceiver = new MediaView.VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.getContext().registerReceiver(this.volumeReceiver, filter);
    }

    /**
     * Reads the music-stream volume, saves it as a string for stop to parse, and picks the icon:
     * volume 0 shows the mute image and sets muted, any other value shows the unmute image. The
     * CTA text comes from the response; an empty text leaves the button INVISIBLE as init set it.
     */
    public void updateButtons() {
        if (this.videoAd != null) {
            int v = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            PrefsHelper.putString(this.getContext(), "originalVolume", v + "");
            if (v == 0) {
                this.muteButton.setBackgroundDrawable(AdImageResource.VIDEO_MUTE.decodeImage(this.getContext()));
                this.muted = true;
            } else {
                this.muteButton.setBackgroundDrawable(AdImageResource.VIDEO_UNMUTE.decodeImage(this.getContext()));
                this.muted = false;
            }

            NativeResponse response = this.videoAd.getNativeResponse();
            String callToAction = response.getCallToAction();
            if (!TextUtils.isEmpty(callToAction)) {
                this.ctaButton.setTextColor(Color.parseColor("#FFFFFF"));
                // For download ads, installation is checked first, so an installed app shows "open
                // app" even if its APK file is still present. Only a downloaded but uninstalled
                // APK shows "install now".
                if (response.isDownloadApk() && isAppInstalled(this.videoAd, this.getContext())) {
                    callToAction = "打开应用";
                } else if (response.isDownloadApk() && isApkDownloaded(this.videoAd)) {
                    callToAction = "立即安装";
                }

                this.ctaButton.setText(callToAction);
                this.ctaButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns the value before incrementing, so the first call gives 0, then 1, and so on.
     */
    public static int nextSequence() {
        return sequence++;
    }

    /**
     * Hides the player and clears its start-load flag so a later loadVideo may load again, then
     * refreshes the buttons. Missing end-card HTML is only logged and does not stop these steps.
     */
    public void showEndcard() {
        if (TextUtils.isEmpty(this.videoAd.getEndcardHtml())) {
            Logger2.error("can't render endcard, endcard is null");
        }

        this.videoPlayView.setStartLoad(false);
        this.videoPlayView.setVisibility(View.GONE);
        this.updateButtons();
    }

    /**
     * The current position is written to the ad before stop hides the player, so it is kept on the
     * ad.
     */
    public void recordPositionAndStop() {
        this.videoAd.setVideoPosition(this.videoPlayView.getCurrentPosition());
        this.stop();
    }

    /**
     * Locale.US makes the formatter use a dot separator, which Float.parseFloat needs. Example:
     * start play time 1500 and duration 6000 gives 0.25, formatted ".25" and parsed back to 0.25.
     * A zero duration gives -1.
     */
    public void playEndcard() {
        int videoDuration = this.videoAd.getVideoDuration();
        float v = videoDuration != 0
                ? Float.parseFloat(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format((this.videoAd.getStartPlayTime() + 0.0) / videoDuration))
                : -1.0F; //已播放比例
        this.videoAd.setLastPlayedpercentagePoint(v);
        // Everything below runs only while the player is idle, so a call during playback just
        // records the ratio.
        if (!this.videoPlayView.isPlaying()) {
            NativeVideoAd nativeVideoAd = this.videoAd;
            if (nativeVideoAd == null) {
                Logger2.error("play exception!media view can't found video data");
                return;
            }

            // An end-card URL takes precedence over inline HTML. Either one is loaded into the
            // still-hidden WebView, which dismiss later reveals.
            String url = nativeVideoAd.getEndcardUrl();
            if (TextUtils.isEmpty(url)) {
                String html = this.videoAd.getEndcardHtml();
                if (!TextUtils.isEmpty(html)) {
                    this.webView.loadData(html, "text/html;charset=UTF-8", "UTF-8");
                } else {
                    this.noEndcard = true;
                }
            } else {
                this.webView.loadUrl(url);
            }

            this.loadVideo();
            // stop and dismiss unregister and clear the receiver, so it is registered again here
            // before a new playback.
            if (this.volumeReceiver == null) {
                this.registerVolumeReceiver();
            }

        }
    }

    public void loadVideo() {
        // Both flags are checked so a video that is playing or already loading is not requested
        // twice. The spinner shown here is hidden again in stop.
        if (!this.videoPlayView.isPlaying() && !this.videoPlayView.isStartLoad()) {
            this.progressBar.setVisibility(View.VISIBLE);

            this.videoAd.getStrategy().loadVideo(this.videoAd, this.videoPlayView, this.getContext());
            this.videoPlayView.setVisibility(View.VISIBLE);
        }
    }

    public void stop() {
        // The volume is restored from the string that
        // updateButtons or the volume receiver saved, so one of them must have stored
        // "originalVolume" before stop runs.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(PrefsHelper.getString(this.getContext(), "originalVolume")), 0);
        // The flag is cleared so loadVideo can start a fresh load after a stop.
        this.videoPlayView.setStartLoad(false);
        this.videoPlayView.setVisibility(View.GONE);
        if (this.listener != null) {
            this.listener.onStop(this, this.videoAd);
        }

        // -1 is the same marker playEndcard stores when the duration is zero.
        this.videoAd.setLastPlayedpercentagePoint(-1);
        // Drops pending what-0 messages queued on the PlaybackProgressHandler.
        this.handler.removeMessages(0);
        if (this.volumeReceiver != null) {
            // The field is nulled after unregistering, so a second stop or a later dismiss does
            // not unregister the same receiver again.
            this.getContext().unregisterReceiver(this.volumeReceiver);
            this.volumeReceiver = null;
        }

        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Switches from video to end card only when playEndcard found one. The player is stopped and
     * removed, the listener is cleared so no further callbacks arrive, and CloseRunnable runs 100
     * ms later. new Handler() binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the UI thread.
     */
    public void dismiss() {
        this.muteButton.setVisibility(View.GONE);
        if (!this.noEndcard) {
            this.webView.setVisibility(View.VISIBLE);
            this.videoPlayView.setStartLoad(false);
            this.cover.setVisibility(View.GONE);
            this.videoPlayView.setVisibility(View.GONE);
            this.videoPlayView.stopPlayback();
            this.videoAd.recordEndcardview(this.getContext());
            this.handler.removeMessages(0);
            this.listener = null;
            this.removeView(this.videoPlayView);
            if (this.volumeReceiver != null) {
                this.getContext().unregisterReceiver(this.volumeReceiver);
                this.volumeReceiver = null;
            }

            (new Handler()).postDelayed(new CloseRunnable(this), 100L);
        }
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @SuppressLint({"NewApi"})
    private void styleCtaButton(Button button) {
        // setBackground needs API 16, which is why the method carries the NewApi suppression.
        button.setBackground(AdImageResource.CTA_BTN.decodeImage(this.getContext()));
        button.setAlpha(97.0F);
    }

    /**
     * The ad must be non-null: showEndcard and updateButtons read it immediately.
     */
    public void setVideoAd(NativeVideoAd ad) {
        videoAd = ad;
        this.showEndcard();
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Children are added bottom to top: WebView, black cover, player, mute button, spinner, CTA,
     * then countdown. The WebView starts GONE and the cover hides whatever lies under the player
     * until dismiss.
     */
    public void init() {
        this.audioManager = (AudioManager) this.getContext().getSystemService(Activity.AUDIO_SERVICE);
        this.setBackgroundColor(Color.BLACK);
        // A 0 dp margin converts to 0 px, so the WebView fills the view.
        int tMargin = DensityUtils.dpToPx(this.getContext(), 0.0F);
        this.webView = new WebView(this.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(tMargin, tMargin, tMargin, tMargin);
        this.webView.setLayoutParams(params);
        this.setupWebView();
        this.addView(this.webView);
        this.webView.setVisibility(View.GONE);
        this.cover = new View(this.getContext());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.cover.setBackgroundColor(Color.BLACK);
        this.cover.setLayoutParams(params);
        this.addView(this.cover);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.videoPlayView = new VideoPlayView(this.getContext());
        // Fixed id so relative-layout rules can reference the player.
        this.videoPlayView.setId(1);
        this.videoPlayView.setLayoutParams(params);
        this.addView(this.videoPlayView);

        this.muteButton = new Button(this.getContext());
        // 18 dp times density: 27 dp at the default 1.5, shared by the mute button and countdown.
        int buttonSize = DensityUtils.dpToPx(this.getContext(), density * 18.0F);
        params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // These rules pin the mute button to the bottom-left corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 8 dp times density, 12 dp at 1.5, reused below as the CTA's right and bottom margin.
        int margin = DensityUtils.dpToPx(this.getContext(), density * 8.0F);
        params.setMargins(margin, 0, 0, margin);
        this.muteButton.setLayoutParams(params);
        this.addView(this.muteButton);
        this.muteButton.setOnClickListener(new MuteClickListener(this));

        //loading界面所使用的progressbar
        int progressSize = DensityUtils.dpToPx(this.getContext(), density * 20.0F);
        this.progressBar = new ProgressBar(this.getContext());
        params = new RelativeLayout.LayoutParams(progressSize, progressSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.progressBar.setLayoutParams(params);
        this.addView(this.progressBar);

        this.ctaButton = new Button(this.getContext());
        // 67 by 18 dp times density, 100.5 by 27 dp at 1.5.
        params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(this.getContext(), density * 67.0F), DensityUtils.dpToPx(this.getContext(), density * 18.0F));
        // These rules pin the CTA button to the bottom-right corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, margin, margin);
        this.ctaButton.setLayoutParams(params);
        this.ctaButton.setPadding(0, 0, 0, 0);
        // setTextSize takes sp, so 7 times 1.5 gives 10.5 sp.
        this.ctaButton.setTextSize(density * 7.0F);
        this.ctaButton.setTextColor(Color.WHITE);
        // INVISIBLE rather than GONE keeps the CTA laid out, so the countdown's alignment rules
        // against id 3 still resolve before updateButtons shows it.
        this.ctaButton.setVisibility(View.INVISIBLE);
        this.ctaButton.setGravity(Gravity.CENTER);
        // Id 3 is the anchor referenced by the countdown's ALIGN_BOTTOM and ALIGN_LEFT rules.
        this.ctaButton.setId(3);
        this.styleCtaButton(this.ctaButton);
        this.ctaButton.setTag("cta");
        this.ctaButton.setOnClickListener(new CtaClickListener(this));

        this.countdownButton = new Button(this.getContext());
        this.countdownButton.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // These rules align the countdown's bottom and left edges with view id 3, the CTA
        // button.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
        params.addRule(RelativeLayout.ALIGN_LEFT, 3);

        this.countdownButton.setPadding(0, 0, 0, 0);
        this.countdownButton.setText("0");
        this.countdownButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.countdownButton.setTextSize(density * 8.0F);
        this.countdownButton.setBackgroundColor(0);
        this.countdownButton.setLayoutParams(params);
        this.addView(this.ctaButton);
        this.addView(this.countdownButton);
        this.handler = new PlaybackProgressHandler(this);
        // The same click listener serves both the player and the container, so a tap on either
        // reaches it.
        MediaViewClickListener clickListener = new MediaViewClickListener(this);
        this.videoPlayView.setOnClickListener(clickListener);
        this.videoPlayView.setClickable(true);
        this.setOnClickListener(clickListener);
        this.videoPlayView.setOnErrorListener(new MediaErrorListener(this));
        this.videoPlayView.setOnPreparedListener(new MediaPreparedListener(this));
        this.videoPlayView.setOnCompletionListener(new MediaCompletionListener(this));
        //注册音量监听
        if (this.volumeReceiver == null) {
            this.registerVolumeReceiver();
        }

    }

    public static boolean isApkDownloaded(NativeVideoAd ad) {
        File apkFile = getApkFile(ad);
        // The file path comes from the download options and an APK name derived from the click
        // URL.
        return apkFile != null && apkFile.exists();
    }

    public static File getApkFile(NativeVideoAd ad) {
        return new File(ad.getNativeResponse().getIDownloadOptions().getApkFilePath(ApkNameUtil.getApkName(ad.getClkUrl())));
    }

    /**
     * Uses the response's "packageName" extra when present. Otherwise, if the APK was downloaded,
     * it reads the package name from the archive with flag 1 (PackageManager.GET_ACTIVITIES).
     * Failures are logged, and the empty name is still passed to PackageUtil2.isInstalled.
     */
    public static boolean isAppInstalled(NativeVideoAd ad, Context context) {
        String packageName = (String) ad.getNativeResponse().getExtra("packageName");
        if (TextUtils.isEmpty(packageName) && isApkDownloaded(ad)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(ad.getNativeResponse()
                        .getIDownloadOptions().getApkFilePath(ApkNameUtil.getApkName(ad.getClkUrl())), 1);
                if (info != null) {
                    packageName = info.applicationInfo.packageName;
                }
            } catch (Exception e) {
                Logger2.error("get apk info fails");
            }
        }

        return PackageUtil2.isInstalled(packageName, context);
    }

    @SuppressLint("NewApi")
    private void configureSettings(WebSettings settings) {
        // Compatibility mode lets an HTTPS end card load some HTTP subresources; the setting
        // exists from API 21, hence the NewApi suppression.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Does nothing without a current ad. Otherwise it replaces any running timer and runs
     * ProgressTimerTask immediately and then every 1 ms on the Timer's own background thread, not
     * the UI thread.
     */
    public static void startProgressTimer(Context context) {
        if (videoAd != null) {
            DecimalFormat format = new DecimalFormat("#.00");
            if (progressTimer != null) {
                progressTimer.cancel();
            }

            progressTimer = new Timer();
            progressTimer.schedule(new ProgressTimerTask(format, context), 0, 1);
        }

    }

    public static void cancelTimer() {
        // A cancelled java.util.Timer cannot schedule again, which is why startProgressTimer
        // always creates a new one.
        if (progressTimer != null) {
            progressTimer.cancel();
        }

    }

    /**
     * stop calls onStop, and dismiss clears the listener, so no callback reaches it after a
     * dismiss.
     */
    public interface VideoListener {
        void onStart(MediaView mediavew, NativeVideoAd ad);

        void onComplete(MediaView mediavew, NativeVideoAd ad);

        void onStop(MediaView mediavew, NativeVideoAd ad);

        void onPause(MediaView mediavew, NativeVideoAd ad);

        void onError(MediaView mediavew, NativeVideoAd ad);

        void onVideoView(MediaView me, boolean muted, int position, int duration);
    }

    /**
     * JavaScript, DOM storage and databases are enabled for end-card pages. Page loading and
     * chrome events go to the end-card clients, which receive this view.
     */
    private void setupWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        this.configureSettings(settings);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        this.webView.setWebViewClient(new EndCardWebViewClient(this));
        this.webView.setWebChromeClient(new EndCardChromeClient(this));
    }

    /**
     * Tracks system volume changes while registered; registered in init and playEndcard, removed
     * in stop and dismiss.
     */
    public class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action, so this check only confirms it before the
            // volume is read.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int v = MediaView.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (v == 0) {
                    MediaView.this.muteButton.setBackgroundDrawable(AdImageResource.VIDEO_MUTE.decodeImage(MediaView.this.getContext()));
                    if (MediaView.this.autoMuteEnabled) {
                        // Reports a mute only on the unmuted-to-muted transition: volume 5 to 0
                        // records it, and a repeated 0 broadcast does not.
                        if (!MediaView.this.muted) {
                            MediaView.this.videoAd.recordMute(MediaView.this.getContext());
                        }

                        MediaView.this.muted = true;
                        MediaView.this.videoAd.setMute(false);
                        PrefsHelper.putString(MediaView.this.getContext(), "originalVolume", v + "");
                    }
                } else {
                    MediaView.this.muteButton.setBackgroundDrawable(AdImageResource.VIDEO_UNMUTE.decodeImage(MediaView.this.getContext()));
                    // A nonzero volume is always saved, while a zero volume is saved only when
                    // autoMuteEnabled, so stop restores the last value stored.
                    PrefsHelper.putString(MediaView.this.getContext(), "originalVolume", v + "");
                    if (MediaView.this.autoMuteEnabled) {
                        if (MediaView.this.muted) {
                            MediaView.this.videoAd.recordUnmute(MediaView.this.getContext());
                            MediaView.this.videoAd.setMute(true);
                        }

                        MediaView.this.muted = false;
                    }
                }
            }

        }
    }
}
