package com.tormevex.sdk.other;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.sdk.extra.common.TataBrowser;

/** Pages load in the landing-page browser; links of other apps open in them when one can. */
public class BrowserWebViewClient3 extends WebViewClient {
    final TataBrowser browser;

    public BrowserWebViewClient3(TataBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (UrlUtils.canOpenExternally(url) && UrlUtils.canHandleIntent(browser, intent)) {
            browser.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        browser.backButton.setEnabled(view.canGoBack());
        browser.forwardButton.setEnabled(view.canGoForward());
    }
}
