/*
 * Manages the video ad lifecycle for one ad unit. The constructor builds a TataNative loader and
 * wires it to load and event listener objects that are given this instance, so they can fill in
 * videoAd and readyCalled through the public field and setters. loadAd clears any previous ad and
 * starts a request, and play launches TataVideoActivity for the current ad. isReady is true only
 * once a VideoAd exists and its video URL is cached; destroy also releases the loader.
 */
package com.tormevex.sdk.video;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.RequestParameters;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.other.VideoEventAdapter;
import com.tormevex.sdk.other.VideoLoadListener;
import com.tormevex.sdk.other.VideoNativeEventListener;

public class TataVideo {
    /**
     * Shared default that stays in place until setmTataVideoEventListener replaces it, so
     * eventListener starts out non-null.
     */
    static final TataVideoEventListener defaultEventListener =
            new VideoEventAdapter();

    public static String REWARD_VIDEO = "REWARD_VIDEO";
    public static String NATIVE = "NATIVE";

    private Context context;
    private String adUnitId;
    private String userId;

    public VideoAd videoAd;
    private boolean readyCalled;
    public TataVideoEventListener eventListener = defaultEventListener;
    public VideoEventBroadcastReceiver broadcastReceiver;
    private TataNative nativeLoader;

    /**
     * Destroying the VideoAd also destroys its NativeResponse. The ready flag is cleared, and the
     * broadcast receiver is unregistered but the field keeps its reference.
     */
    public void resetState() {
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }

        setReadyCalled(false);
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
    }

    public void destroy() {
        resetState();
        nativeLoader.destroy();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getUserId() { return userId;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public TataVideoEventListener getmTataVideoEventListener() {
        return eventListener;
    }

    public boolean isReadyCalled() {
        return readyCalled;
    }

    public boolean isReady() {
        return videoAd != null && videoAd.isReady();
    }

    /**
     * Resetting first ensures a new request does not leave the previous ad or its receiver
     * registered.
     */
    public void loadAd(RequestParameters rp) {
        resetState();
        nativeLoader.makeRequest(rp);
    }

    /**
     * The activity looks up its ad by the "creativeid" extra, which is the creative id with the
     * response time appended; for example, id "abc" with time 1700 gives "abc1700". videoAd and
     * its response must be non-null here. FLAG_ACTIVITY_NEW_TASK lets context be a non-activity
     * context.
     */
    public void openVideo(String videourl) {
        Intent intent = new Intent(context, TataVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String creativeid = videoAd.getNativeResponse().getCreativeId();
        intent.putExtra("videourl", videourl);
        long time = videoAd.getNativeResponse().getTime();
        creativeid = creativeid + time;
        intent.putExtra("creativeid", creativeid);
        context.startActivity(intent);
    }

    /**
     * Shows a toast and returns when no ad or no video part is loaded. Otherwise the response is
     * put into the video cache before the activity opens, because the activity reads the ad from
     * that cache.
     */
    public void play() {
        if (videoAd == null || videoAd.getNativeVideoAd() == null) {
            Toast.makeText(context, "广告加载失败", Toast.LENGTH_LONG).show();
            return;
        }
        String videourl = videoAd.getVideoUrl();
        videoAd.getNativeResponse().putVideoCache();
        openVideo(videourl);
    }

    public void setReadyCalled(boolean readyCalled) {
        this.readyCalled = readyCalled;
    }

    public void setmTataVideoEventListener(TataVideoEventListener mTataRewardVideoEventListener) {
        this.eventListener = mTataRewardVideoEventListener;
    }

    /**
     * nativeLoader exists only after this constructor runs, and loadAd and destroy both depend on
     * it; the caller's listener is passed through to VideoLoadListener.
     */
    public TataVideo(String adUnitId, String userid, Context context, final TataVideoListener listener) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.userId = userid;
        nativeLoader = new TataNative(context, adUnitId, new VideoLoadListener(this, listener, context));
        nativeLoader.setNativeEventListener(new VideoNativeEventListener(this));
    }

    public interface TataVideoEventListener {
        void onClick(VideoAd videoAd);

        void onClosed(VideoAd videoAd);

        void onError(VideoAd videoAd, NativeErrorCode code);

        void onImpression(VideoAd videoAd);

        void onPlayEnd(VideoAd videoAd, String extra);

        void onPlayStart(VideoAd videoAd);

        void onPlayStop(VideoAd videoAd);

        void onReady(VideoAd videoAd);
    }

    public interface TataVideoListener {
        void onFail(NativeErrorCode errorCode);

        void onLoad(NativeResponse response);

        void onSuccess(VideoAd videoAd);
    }
}
