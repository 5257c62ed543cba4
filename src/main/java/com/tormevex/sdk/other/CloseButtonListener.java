/*
 * Click handler that closes the TataBrowser activity outright, whatever page its web view is
 * showing.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.extra.common.TataBrowser;

public class CloseButtonListener implements View.OnClickListener {
    final TataBrowser browser;

    public CloseButtonListener(TataBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.finish();
    }
}
