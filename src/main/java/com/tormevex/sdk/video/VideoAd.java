/*
 * Wraps one NativeResponse together with playback flags and a start time. Every getter that
 * reaches the video part goes through the response, so those getters throw after destroy has
 * cleared it.
 */
package com.tormevex.sdk.video;

import android.text.TextUtils;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.VideoCacheUtil;

public class VideoAd {
    private NativeResponse nativeResponse;
    private boolean mRecordedPlayEnd;

    private boolean isVideoAd;

    private long playStartTime;

    /**
     * Sets the response to null after destroying it, so a second call does nothing.
     */
    public void destroy() {
        if (nativeResponse != null) {
            nativeResponse.destroy();
            nativeResponse = null;
        }
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public VideoAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public NativeVideoAd getNativeVideoAd() {
        return nativeResponse.getVideoAd();
    }

    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public String getVideoUrl() {
        return nativeResponse.getVideoAd().getVideoUrl();
    }

    /**
     * Ready means a video part exists, its URL is non-empty, and VideoCacheUtil reports that URL
     * as cached. The video part is checked first so getVideoUrl is never called on a missing part.
     */
    public boolean isReady() {
        return nativeResponse.getVideoAd() != null && !TextUtils.isEmpty(getVideoUrl())
                && VideoCacheUtil.isCached(getVideoUrl());
    }

    public boolean ismRecordedPlayEnd() {
        return mRecordedPlayEnd;
    }

    public void setmRecordedPlayEnd(boolean mRecordedPlayEnd) {
        this.mRecordedPlayEnd = mRecordedPlayEnd;
    }

    public boolean isVideoAd() {
        return isVideoAd;
    }

    public void setVideoAd(boolean videoAd) {
        isVideoAd = videoAd;
    }
}
