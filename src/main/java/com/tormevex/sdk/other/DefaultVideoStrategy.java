/*
 * Sets the inherited videoFlag from its constructor and hands playback to a new VideoPlayStarter
 * on each loadVideo call.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.video.NativeVideoAd;
import com.tormevex.sdk.video.VideoPlayView;
import com.tormevex.sdk.video.VideoStrategy;

/**
 * Plays the cached file when the video was fetched ahead, else streams it. By default it fetches
 * ahead and plays with sound.
 */
public class DefaultVideoStrategy extends VideoStrategy {
    /** Play voice (0x8) and load cache (0x20). */
    public static final int DEFAULT_FLAGS = 0x8 | 0x20;

    public DefaultVideoStrategy() {
        this(DEFAULT_FLAGS);
    }

    public DefaultVideoStrategy(int flags) {
        videoFlag = flags;
    }

    @Override
    public void loadVideo(NativeVideoAd ad, VideoPlayView view, Context context) {
        new VideoPlayStarter().playVideo(ad, view, context);
    }
}
