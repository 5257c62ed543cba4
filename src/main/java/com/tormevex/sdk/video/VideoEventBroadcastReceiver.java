/*
 * Relays local broadcasts about one native video ad to that ad's TataVideo event listener. Senders
 * call sendAction or sendErrorAction, and every action name carries the ad unit id as a suffix, so
 * a receiver only hears its own unit. register must come before any event arrives and unregister
 * releases it. onReceive records tracking for the ad and then calls the matching listener method,
 * using flags kept on TataVideo and the ad so that ready and play-end are reported only once.
 */
package com.tormevex.sdk.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.other.UrlEncryptor;

/**
 * 原生视频广告事件广播接收器
 */
public class VideoEventBroadcastReceiver extends BroadcastReceiver {
    /**
     * Built once from the ad unit id and reused on every register call.
     */
    private IntentFilter intentFilter;
    TataVideo tataVideo;
    private Context context;
    private TataVideo.TataVideoEventListener listener;

    public VideoEventBroadcastReceiver(TataVideo tataVideo) {
        this.tataVideo = tataVideo;
        intentFilter = createIntentFilter();
    }


    public static void sendAction(Context context, String action) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
                new Intent(action));
    }

    /**
     * The code travels as the "error" int extra, which onReceive reads back for preload-fail
     * actions.
     */
    public static void sendErrorAction(Context context, String action, int error) {
        Intent intent = new Intent(action);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
                intent);
    }

    /**
     * 注册广播接收器
     */
    public void register(Context context) {
        // Kept so that unregister uses the same context; after unregister it is null, so a second
        // unregister does nothing.
        this.context = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    /**
     * 取消注册广播接收器
     */
    public void unregister() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            context = null;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Events that arrive before the video ad exists, or when no listener is set, are dropped
        // without any recording.
        if (tataVideo == null || tataVideo.getVideoAd() == null ) {
            return;
        }

        // The listener is read again on every event, so a listener replaced on TataVideo takes
        // effect at once.
        listener = tataVideo.getmTataVideoEventListener();

        if(listener == null){
            return;
        }
        String action = intent.getAction();
        if (("com.tormevex.action.video.ready" + tataVideo.getAdUnitId()).equals(action)) {
            // The readyCalled flag keeps repeated ready broadcasts from reporting onReady or
            // recording preload success twice.
            if (!tataVideo.isReadyCalled()) {
                listener.onReady(tataVideo.getVideoAd());
                tataVideo.getVideoAd().getNativeVideoAd().recordpreLoadSuccess(context);
                tataVideo.setReadyCalled(true);
            }
        } else if (("com.tormevex.action.video.preload.fail" + tataVideo.getAdUnitId()).equals(action)) {
            // The error is always recorded, but only -1300, -1302 and -1303 reach the listener; a
            // missing extra gives 1001, which matches no case and is only recorded.
            int errorCodeType = intent.getIntExtra("error", 1001);
            tataVideo.getVideoAd().getNativeVideoAd().recordError("" + errorCodeType, context);
            switch (errorCodeType) {
                case -1300:
                    listener.onError(tataVideo.getVideoAd(), NativeErrorCode.ERROR_VIDEO_URL_NULL);
                    break;
                case -1301:
                    // 缺少 endcard 时不通知监听器
                    break;
                case -1302:
                    listener.onError(tataVideo.getVideoAd(), NativeErrorCode.ERROR_VIDEO_DOWNLOAD_FAIL);
                    break;
                case -1303:
                    listener.onError(tataVideo.getVideoAd(), NativeErrorCode.ERROR_VIDEO_PLAY_FAIL);
                    break;
            }
        } else if (("com.tormevex.action.play.start" + tataVideo.getAdUnitId()).equals(action)) {
            // The start time is stored on the ad before the listener is told that playback began.
            tataVideo.getVideoAd().getNativeVideoAd().setStartPlayTime(System.currentTimeMillis());
            listener.onPlayStart(tataVideo.getVideoAd());
        } else if (("com.tormevex.action.play.stop" + tataVideo.getAdUnitId()).equals(action)) {
            tataVideo.getVideoAd().getNativeVideoAd().recordVideoclose(context);
            listener.onPlayStop(tataVideo.getVideoAd());
        } else if (("com.tormevex.action.play.end" + tataVideo.getAdUnitId()).equals(action)) {
            // The play-end flag sits on the ad itself, so a repeated end broadcast neither records
            // the callback nor notifies the listener again.
            if (!tataVideo.getVideoAd().ismRecordedPlayEnd()) {
                tataVideo.getVideoAd().setmRecordedPlayEnd(true);
                //加密userid
                String userid = tataVideo.getUserId();
                try {
                    // The id is DES-encrypted, Base64-encoded and then URI-encoded; if any step
                    // throws, the plain id is recorded instead.
                    userid = Uri.encode(UrlEncryptor.base64(UrlEncryptor.encryptDesWithKey("CHANGEME", userid)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tataVideo.getVideoAd().getNativeVideoAd().recordVideoPlayCallBack(userid, context);
                // The listener gets the plain user id; only the recorded callback uses the encoded
                // form.
                listener.onPlayEnd(tataVideo.getVideoAd(), tataVideo.getUserId());
            }
        } else if (("com.tormevex.action.video.close" + tataVideo.getAdUnitId()).equals(action)) {
            listener.onClosed(tataVideo.getVideoAd());
        }
    }

    /**
     * For ad unit "abc" the start action is "com.tormevex.action.play.startabc"; onReceive builds
     * the same strings to match against.
     */
    public IntentFilter createIntentFilter() {
        if (tataVideo == null) {
            return intentFilter;
        }

        if (intentFilter != null) {
            return intentFilter;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormevex.action.video.ready" + tataVideo.getAdUnitId());
        intentFilter.addAction("com.tormevex.action.video.preload.fail" + tataVideo.getAdUnitId());
        intentFilter.addAction("com.tormevex.action.play.start" + tataVideo.getAdUnitId());
        intentFilter.addAction("com.tormevex.action.play.stop" + tataVideo.getAdUnitId());
        intentFilter.addAction("com.tormevex.action.play.end" + tataVideo.getAdUnitId());
        intentFilter.addAction("com.tormevex.action.video.close" + tataVideo.getAdUnitId());
        return intentFilter;
    }
}
