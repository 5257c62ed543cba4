/*
 * Click handler for the in-ad browser's refresh button: it reloads whatever page the browser's web
 * view shows now.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.extra.common.TataBrowser;

public class RefreshButtonListener implements View.OnClickListener {
    final TataBrowser browser;

    public RefreshButtonListener(TataBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.webView.reload();
    }
}
