/*
 * Steps the TataBrowser's web view back one page in its history. On the first page the click does
 * nothing and the browser stays open.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.extra.common.TataBrowser;

public class BackButtonListener implements View.OnClickListener {
    final TataBrowser browser;

    public BackButtonListener(TataBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        if (browser.webView.canGoBack()) {
            browser.webView.goBack();
        }
    }
}
