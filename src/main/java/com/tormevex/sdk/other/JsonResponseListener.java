/*
 * Handles the ad server's answer to a multi-ad request. Nothing is reported if the TataMultiNative
 * has no context any more. No data becomes a CONNECTION_ERROR, and an empty or "[]" body becomes
 * EMPTY_AD_RESPONSE. Any other body is passed to TataCustomEventMultiNative, and its loaded ad is
 * wrapped in NativeAds, recorded on the TataMultiNative and then reported to its listener.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.sdk.nativeads.CustomEventNative;
import com.tormevex.sdk.nativeads.NativeAdInterface;
import com.tormevex.sdk.nativeads.NativeAds;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.TataCustomEventMultiNative;
import com.tormevex.sdk.nativeads.TataMultiNative;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the ad server's answer to a multi-ad request into NativeAds for TataMultiNative's listener.
 */
public class JsonResponseListener implements JsonDownloadTask.DownloadListener {
    final TataMultiNative multiNative;

    public JsonResponseListener(TataMultiNative multiNative) {
        this.multiNative = multiNative;
    }

    @Override
    public void onComplete(String url, final AdResponseData data) {
        // When this returns null, the result is dropped silently and the listener hears nothing.
        final Context context = multiNative.getContextOrDestroy();
        if (context == null) {
            return;
        }
        if (data == null) {
            multiNative.mTataNativeNetworkListener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        String body = JsonParser2.readString(data);
        // An answer of only "[]", even with surrounding whitespace, counts as no ads rather than
        // as a parse error.
        if (TextUtils.isEmpty(body) || "[]".equals(body.trim())) {
            multiNative.mTataNativeNetworkListener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            return;
        }
        Map<String, String> serverExtras = new HashMap<String, String>();
        // The custom event reads the raw body from this key in the server extras.
        serverExtras.put("response_body_key", body);
        new TataCustomEventMultiNative().loadNativeAd(context, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(NativeAdInterface nativeAd) {
                NativeAds ads = new NativeAds(context, data, multiNative.mAdUnitId, nativeAd,
                        multiNative.mTataNativeEventListener, multiNative.mNativeIndividualDownloadOptions);
                // The ads are recorded before the listener hears of them, so the collection
                // already holds them when onNativeLoad runs.
                multiNative.creativeIdsColllection.add(ads);
                multiNative.mTataNativeNetworkListener.onNativeLoad(ads);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                multiNative.mTataNativeNetworkListener.onNativeFail(errorCode);
            }
        }, multiNative.mLocalExtras, serverExtras);
    }
}
