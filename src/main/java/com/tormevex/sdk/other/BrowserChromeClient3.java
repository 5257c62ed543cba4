package com.tormevex.sdk.other;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormevex.sdk.extra.common.TataBrowser;

/** Shows the page's load progress in the window. */
public class BrowserChromeClient3 extends WebChromeClient {
    final TataBrowser browser;

    public BrowserChromeClient3(TataBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        browser.setProgress(progress * 100);
    }
}
