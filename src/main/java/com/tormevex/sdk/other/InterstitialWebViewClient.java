/*
 * Watches the URLs loaded by the interstitial's web view. The finish-load scheme URL moves the
 * interstitial to CUSTOM_EVENT_AD_READY and tells its listener the ad is loaded.
 */
package com.tormevex.sdk.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.sdk.nativeads.TataInterstitial;

public class InterstitialWebViewClient extends WebViewClient {
    final TataInterstitial interstitial;

    public InterstitialWebViewClient(TataInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger2.log("Ad event URL: " + url);

        // The state is set before the callback, so the listener sees a ready interstitial. Every
        // URL is blocked by returning true.
        if (url.equals("yd://finishLoad")) {
            interstitial.setmCurrentInterstitialState(TataInterstitial.InterstitialState.CUSTOM_EVENT_AD_READY);
            interstitial.getmInterstitialAdListener().onInterstitialLoaded(interstitial);
        }

        return true;
    }
}
