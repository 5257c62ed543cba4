/*
 * Sends a store-download click straight to DownloadManager2's shared instance with the URL and the
 * callback's response, so it takes the ordinary download path.
 */
package com.tormevex.sdk.other;

import android.content.Context;

/**
 * Ads of click type "qq_download" name an app-store download; no store downloader is linked in, so
 * the SDK's own downloader fetches the file and reports its trackers.
 */
public class QQDownloadHelper {
    public static void download(Context context, String url, QQDownloadCallback callback) {
        DownloadManager2.getInstance().startDownload(context, url, callback.response);
    }
}
