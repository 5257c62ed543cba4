/*
 * Forwards WebView load progress to the host activity's window progress bar.
 */
package com.tormevex.sdk.other;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's load progress in the window. */
public class BrowserChromeClient2 extends WebChromeClient {
    final Activity browser;

    public BrowserChromeClient2(Activity browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // WebView reports 0 to 100, but Activity.setProgress takes 0 to 10000, so 45 becomes 4500.
        browser.setProgress(progress * 100);
    }
}
