/*
 * Implements TataMultiNative's network listener with empty bodies. A destroyed TataMultiNative can
 * keep it as a listener, so late successes and failures reach no one.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeAds;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.TataMultiNative;

/**
 * Listener of a destroyed TataMultiNative: late results are dropped.
 */
public class EmptyNetworkListener implements TataMultiNative.TataMultiNativeNetworkListener {
    /**
     * Doing nothing is the intended behaviour; each callback simply ignores its argument.
     */
    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }

    @Override
    public void onNativeLoad(NativeAds ads) {
    }
}
