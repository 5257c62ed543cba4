/*
 * One request per thread: start() sends the request, rewritten to the configured server, and
 * reports to the listener on this same worker thread, so UI work must be posted elsewhere.
 */
package com.tormevex.base.http;

import android.net.http.AndroidHttpClient;

import org.apache.http.client.methods.HttpRequestBase;

import java.net.URI;

/**
 * Sends one request on its own background thread and hands the response (null on failure) to
 * the listener on that thread.
 */
public class DownloadRunnableBackTask extends Thread {

    public interface DownloadTaskListener {
        void onDownloaded(String url, DownloadResponse response);
    }

    public final DownloadTaskListener listener;
    public final HttpRequestBase request;

    public DownloadRunnableBackTask(DownloadTaskListener listener, HttpRequestBase request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        // The url from before the rewrite is kept and reported, so listeners see the address they
        // asked for.
        String url = request.getURI().toString();
        request.setURI(URI.create(SuperDataMan.resolveUrl(url)));
        DownloadResponse response = null;
        AndroidHttpClient client = HttpClient.newDefaultClient();
        try {
            response = new DownloadResponse(client.execute(request));
        } catch (Exception ignored) {
        } finally {
            // The client closes only after DownloadResponse has read the body, which must happen
            // first.
            client.close();
        }
        if (listener != null) {
            listener.onDownloaded(url, response);
        }
    }
}
