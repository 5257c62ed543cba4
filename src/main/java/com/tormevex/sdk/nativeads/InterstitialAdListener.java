/*
 * Callbacks for one TataInterstitial through its lifecycle; each passes the interstitial so one
 * listener can serve several.
 */
package com.tormevex.sdk.nativeads;

/**
 * What a caller of TataInterstitial hears.
 */
public interface InterstitialAdListener {
    void onInterstitialLoaded(TataInterstitial interstitial);

    void onInterstitialFailed(TataInterstitial interstitial, NativeErrorCode errorCode);

    void onInterstitialShown(TataInterstitial interstitial);

    void onInterstitialClicked(TataInterstitial interstitial);

    void onInterstitialDismissed(TataInterstitial interstitial);

    void onInterstitialBackPressed(TataInterstitial interstitial);

    void onConfirmDialogClicked(TataInterstitial interstitial);
}
