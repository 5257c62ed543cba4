/*
 * Keeps one process-wide map from video URL to native video ad, created lazily under a class lock
 * by getInstance. The map itself is not synchronized. putAd replaces any earlier ad stored for the
 * same URL.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.video.NativeVideoAd;

import java.util.HashMap;

/**
 * 原生视频广告对象池
 */

public class NativeVideoAdCache {
    private HashMap<String, NativeVideoAd> adMap = new HashMap<>();

    private static NativeVideoAdCache instance;

    private NativeVideoAdCache() {

    }

    public static NativeVideoAdCache getInstance() {
        synchronized (NativeVideoAdCache.class) {
            if (instance == null) {
                instance = new NativeVideoAdCache();
            }
        }
        return instance;
    }

    public void removeAd(String videoUrl) {
        adMap.remove(videoUrl);
    }

    public void putAd(String videoUrl, NativeVideoAd ad) {
        adMap.put(videoUrl, ad);
    }


    public NativeVideoAd getAd(String videoUrl) {
       return adMap.get(videoUrl);
    }


}
