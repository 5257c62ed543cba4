/*
 * Receives the result of a WebView archive save and records it as the cached copy of the URL
 * captured at construction, by passing the activity, that URL and the reported path to
 * WebBrowserActivity.saveCachePath.
 */
package com.tormevex.base;

import android.webkit.ValueCallback;

public final class CacheArchiveCallback implements ValueCallback {
    public final WebBrowserActivity activity;
    public final String url;

    public CacheArchiveCallback(WebBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The value is cast to String; a null value is ignored by saveCachePath, so the stored
        // mapping for this URL stays as it was.
        WebBrowserActivity.saveCachePath(this.activity, this.url, (String) value);
    }
}
