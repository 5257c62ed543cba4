/*
 * WebView chrome client for the end card that holds a MediaView reference but overrides load
 * progress with an empty handler, ignoring progress updates.
 */
package com.tormevex.sdk.other;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormevex.sdk.video.MediaView;

public class EndCardChromeClient extends WebChromeClient {
    final MediaView mediaView;

    public EndCardChromeClient(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
