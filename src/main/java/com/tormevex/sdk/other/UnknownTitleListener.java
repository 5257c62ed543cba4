/*
 * Supplies a native ad's title for download options, returning a fixed placeholder when the title
 * is empty.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.common.NativeDownloadOptions;
import com.tormevex.sdk.nativeads.NativeResponse;

public class UnknownTitleListener implements NativeDownloadOptions.PropertyListener {
    @Override
    public String getText(NativeResponse nativeResponse,Context context) {
        // A null nativeResponse throws NullPointerException here.
        String title = nativeResponse.getTitle();
        if(StringUtils.isEmpty(title)) {
            return "unknowned";
        } else {
            return nativeResponse.getTitle();
        }
    }
}
