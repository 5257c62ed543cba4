/*
 * Wraps one request in an AsyncTask: doInBackground sends only the first request with a fresh
 * client, and onPostExecute reports on the main thread with the url saved in between.
 */
package com.tormevex.base.http;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

import java.net.URI;

/**
 * Runs one request in the background and hands the response (null on failure) to the listener.
 */
public class DownloadTask extends AsyncTask<HttpUriRequest, Void, DownloadResponse> {

    public interface DownloadTaskListener {
        void onComplete(String url, DownloadResponse response);
    }

    public final DownloadTaskListener listener;
    /**
     * Written on the background thread and read in onPostExecute; it stays null when no request
     * was given.
     */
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
        url = request.getURI().toString();
        // Only an HttpRequestBase can be re-pointed at the configured server; other request types
        // go to their own host.
        if (request instanceof HttpRequestBase) {
            ((HttpRequestBase) request).setURI(URI.create(SuperDataMan.resolveUrl(url)));
        }
        AndroidHttpClient client = HttpClient.newDefaultClient();
        try {
            return new DownloadResponse(client.execute(request));
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally runs after DownloadResponse has read the body, on success and
            // failure alike.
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
