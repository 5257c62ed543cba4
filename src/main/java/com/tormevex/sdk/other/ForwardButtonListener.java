/*
 * Handles the browser's forward button: the web view goes forward only when it has a forward
 * history entry, and otherwise the tap does nothing.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.extra.common.TataBrowser;

public class ForwardButtonListener implements View.OnClickListener {
    final TataBrowser browser;

    public ForwardButtonListener(TataBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        if (browser.webView.canGoForward()) {
            browser.webView.goForward();
        }
    }
}
