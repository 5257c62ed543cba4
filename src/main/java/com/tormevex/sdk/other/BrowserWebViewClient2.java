/*
 * Decides for each URL whether the WebView loads it or another app opens it.
 */
package com.tormevex.sdk.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Pages load in the app browser; links of other apps open in them when one can. */
public class BrowserWebViewClient2 extends WebViewClient {
    final Activity browser;

    public BrowserWebViewClient2(Activity browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // NEW_TASK opens the target app in its own task. Returning true stops the WebView from
        // loading the URL. Returning false lets the page load in place, which happens when the URL
        // isn't meant for outside or no app takes the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (UrlUtils.canOpenExternally(url) && UrlUtils.canHandleIntent(browser, intent)) {
            browser.startActivity(intent);
            return true;
        }
        return false;
    }
}
