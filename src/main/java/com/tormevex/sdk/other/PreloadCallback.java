/*
 * Turns the result of a video preload into a broadcast for the ad's unit: a ready action on
 * success, or a preload-fail action carrying the video-download-fail error code on failure. Each
 * action name is a fixed prefix with the ad unit id appended, so every unit gets its own action
 * string.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.video.NativeVideoAd;
import com.tormevex.sdk.video.VideoEventBroadcastReceiver;

public class PreloadCallback implements VideoCacheUtil.VideoDownloadCallback {
    final NativeVideoAd ad;
    final Context context;

    public PreloadCallback(Context context, NativeVideoAd ad) {
        this.context = context;
        this.ad = ad;
    }


    @Override
    public void onSuccess(String filePath, String url) {
        Logger2.log("preload video success.");
        VideoEventBroadcastReceiver.sendAction(context, "com.tormevex.action.video.ready" + ad.getNativeResponse().getAdUnitId());
    }

    @Override
    public void onFailure(String msg, String url) {
        Logger2.log("pre load video fail : " + msg);
        VideoEventBroadcastReceiver.sendErrorAction(context, "com.tormevex.action.video.preload.fail" + ad.getNativeResponse().getAdUnitId(),
                NativeErrorCode.ERROR_VIDEO_DOWNLOAD_FAIL.getCode());
    }
}
