/*
 * This click handler closes the TataNativeBrowser activity through its finish, whatever view it is
 * attached to.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.common.TataNativeBrowser;

/** The browser's back arrow leaves it. */
public class BackButtonClickListener implements View.OnClickListener {
    final TataNativeBrowser browser;

    public BackButtonClickListener(TataNativeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.finish();
    }
}
