/*
 * Runs one ad request with AndroidHttpClient on a background thread, using the tracker's user
 * agent or the default one. A 200 answer is wrapped in AdResponseData; any other status or
 * exception is logged and gives null. onPostExecute then hands the request URL and that result to
 * the listener.
 */
package com.tormevex.sdk.other;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Fetches one ad response in the background; the listener gets it on the main thread, or null
 * when the request failed.
 */
public class JsonDownloadTask extends AsyncTask<HttpUriRequest, Void, AdResponseData> {

    public interface DownloadListener {
        void onComplete(String url, AdResponseData data);
    }

    private final DownloadListener listener;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when no usable request
     * was passed.
     */
    private String url;

    public JsonDownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected AdResponseData doInBackground(HttpUriRequest... requests) {
        if (requests == null || requests.length == 0 || requests[0] == null) {
            // A missing request gives null data and a null url, so the listener treats it as a
            // failed request.
            return null;
        }
        url = requests[0].getURI().toString();
        String ua = TrackerReporter.getUserAgent();
        AndroidHttpClient client = AndroidHttpClient.newInstance(ua == null ? NetworkUtils.getDefaultUserAgent() : ua);
        try {
            HttpResponse response = client.execute(requests[0]);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Logger2.log("Ad server answered " + response.getStatusLine().getStatusCode() + " for " + url);
                return null;
            }
            return new AdResponseData(response);
        } catch (Exception e) {
            Logger2.log("Unable to fetch ad response", e);
            return null;
        } finally {
            // The client is closed on every path, including after the response has been wrapped.
            client.close();
        }
    }

    @Override
    protected void onPostExecute(AdResponseData data) {
        listener.onComplete(url, data);
    }
}
