/*
 * Keeps a typed TataBrowser reference beside the Activity the superclass holds, so it can reach
 * the browser's buttons.
 */
package com.tormevex.sdk.other;

import android.webkit.WebView;

import com.tormevex.sdk.extra.common.TataBrowser;

/** The app browser's client for the landing-page browser, which also keeps its back/forward buttons current. */
public class BrowserWebViewClient3 extends BrowserWebViewClient2 {
    final TataBrowser landingBrowser;

    public BrowserWebViewClient3(TataBrowser browser) {
        super(browser);
        this.landingBrowser = browser;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs after every finished page, so the buttons follow the history: on the first page,
        // back is disabled.
        landingBrowser.backButton.setEnabled(view.canGoBack());
        landingBrowser.forwardButton.setEnabled(view.canGoForward());
    }
}
