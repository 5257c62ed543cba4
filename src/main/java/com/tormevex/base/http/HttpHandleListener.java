/*
 * Callback receiving a finished request's response or an error code.
 */
package com.tormevex.base.http;

public interface HttpHandleListener {

    public void onResponse(String type, DownloadResponse response, String url);

    public void onError(String url, String code);
}
