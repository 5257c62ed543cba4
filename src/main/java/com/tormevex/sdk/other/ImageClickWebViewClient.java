/*
 * Intercepts every URL the interstitial web view tries to load. The image-click scheme URL marks
 * the activity as clicked and broadcasts the interstitial click action, and any other URL is
 * swallowed.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.sdk.nativeads.InterstitialForwardingBroadcastReceiver;
import com.tormevex.sdk.nativeads.TataInterstitialActivity;

public class ImageClickWebViewClient extends WebViewClient {
    private final Context context;

    public ImageClickWebViewClient(HtmlInterstitialWebView htmlInterstitialWebView) {
        // The web view's context is cast to TataInterstitialActivity on a click, so this client
        // only works inside that activity.
        this.context = htmlInterstitialWebView.getContext();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger2.log("Ad event URL: " + url);

        if ("yd://imageClick".equals(url)) {
            ((TataInterstitialActivity) context).setClicked(true);
            InterstitialForwardingBroadcastReceiver.broadcastAction(context,
                    "com.tormevex.action.interstitial.click");
        }

        // Returning true stops the web view from navigating anywhere, whichever URL was requested.
        return true;
    }
}
