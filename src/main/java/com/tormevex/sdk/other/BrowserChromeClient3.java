/*
 * Adds nothing to BrowserChromeClient2. It only narrows the constructor to take a TataBrowser.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.extra.common.TataBrowser;

/** Shows the landing page's load progress in the window, as the app browser's client does. */
public class BrowserChromeClient3 extends BrowserChromeClient2 {

    public BrowserChromeClient3(TataBrowser browser) {
        super(browser);
    }
}
