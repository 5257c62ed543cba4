package com.tormevex.sdk.other;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormevex.sdk.common.TataNativeBrowser;

/** Shows the page's load progress in the window. */
public class BrowserChromeClient2 extends WebChromeClient {
    final TataNativeBrowser browser;

    public BrowserChromeClient2(TataNativeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        browser.setProgress(progress * 100);
    }
}
