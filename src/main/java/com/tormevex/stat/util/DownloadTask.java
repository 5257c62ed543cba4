/*
 * Sends one HTTP request off the main thread and reports it back to a listener. doInBackground
 * takes only the first request and records its URI in url. Where the request is an
 * HttpRequestBase, it rewrites the URI through SuperDataMan.resolveUrl. It then executes the
 * request on a new AndroidHttpClient and wraps the answer in a DownloadResponse. Any exception
 * becomes a null response, and onPostExecute passes url with that response to the listener.
 */
package com.tormevex.stat.util;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.tormevex.base.http.SuperDataMan;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

import java.net.URI;

/**
 * Runs one request of the agent in the background and hands its response (null on failure) to
 * the listener on the main thread.
 */
public class DownloadTask extends AsyncTask<HttpUriRequest, Void, DownloadResponse> {

    public interface DownloadTaskListener {
        void onComplete(String url, DownloadResponse response);
    }

    public final DownloadTaskListener listener;
    public String url;

    public DownloadTask(DownloadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected DownloadResponse doInBackground(HttpUriRequest... requests) {
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        HttpUriRequest request = requests[0];
        // The URL is recorded before the rewrite below, so the listener gets the address the
        // caller built, not the resolved one.
        url = request.getURI().toString();
        if (request instanceof HttpRequestBase) {
            ((HttpRequestBase) request).setURI(URI.create(SuperDataMan.resolveUrl(url)));
        }
        AndroidHttpClient client = HttpClient.createHttpClient();
        try {
            return new DownloadResponse(client.execute(request));
        } catch (Exception e) {
            return null;
        } finally {
            client.close();
        }
    }

    @Override
    protected void onPostExecute(DownloadResponse response) {
        if (listener != null) {
            listener.onComplete(url, response);
        }
    }
}
