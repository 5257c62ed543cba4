/*
 * Does exactly what BackButtonClickListener does, finishing the TataNativeBrowser, so the arrow
 * and its label behave the same.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.common.TataNativeBrowser;

/** The title beside the back arrow leaves the browser too. */
public class BackTextClickListener implements View.OnClickListener {
    final TataNativeBrowser browser;

    public BackTextClickListener(TataNativeBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.finish();
    }
}
