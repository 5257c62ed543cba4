/*
 * Carries the native response to QQDownloadHelper, which passes it to the downloader so the
 * download's trackers belong to that ad.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeResponse;

/** The response whose trackers a store download reports to. */
public class QQDownloadCallback {
    final NativeResponse response;

    public QQDownloadCallback(NativeResponse response) {
        this.response = response;
    }
}
