/*
 * Supplies the download prompt's text: it takes the response's download title and lets
 * DownloadPrompts build the message from it and the context.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.common.NativeDownloadOptions;
import com.tormevex.sdk.nativeads.NativeResponse;

/** The download prompt's message for a response. */
public class TipPropertyListener implements NativeDownloadOptions.PropertyListener {
    @Override
    public String getText(NativeResponse nativeResponse, Context context) {
        return DownloadPrompts.getDownloadPrompt(nativeResponse.getDownloadTitle(), context);
    }
}
