/*
 * getResolvedUrl starts the task on the shared thread pool. doInBackground follows redirect
 * responses by hand, one hop at a time. onPostExecute then runs on the main thread and calls
 * onResolved with the starting URL and the last address reached, or onFailure if any error
 * occurred.
 */
package com.tormevex.sdk.other;

import android.os.AsyncTask;

import com.tormevex.base.http.SuperDataMan;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows the redirects of a click URL in the background (at most ten) and reports where it ends.
 */
public class UrlResolutionTask extends AsyncTask<String, Void, String> {

    public interface ResolutionListener {
        void onResolved(String url, String destination);

        void onFailure();
    }

    private static final int MAX_REDIRECTS = 10;
    private final ResolutionListener listener;
    /**
     * Saved by doInBackground for onPostExecute, which reports the starting URL together with the
     * destination.
     */
    private String url;

    /**
     * Package-private, so code outside the package starts the task through getResolvedUrl.
     */
    UrlResolutionTask(ResolutionListener listener) {
        this.listener = listener;
    }

    public static void getResolvedUrl(String url, ResolutionListener listener) {
        TaskExecutor.execute(new UrlResolutionTask(listener), url);
    }

    @Override
    protected String doInBackground(String... urls) {
        url = urls[0];
        String current = url;
        try {
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                // An address that is not http or https, such as a deep link reached through a
                // Location header, is returned as the destination without being opened.
                if (!current.startsWith("http://") && !current.startsWith("https://")) {
                    return current;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(SuperDataMan.resolveUrl(current)).openConnection();
                // Redirects are followed by hand so that each hop goes through resolveUrl and
                // counts against MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            }
            // After ten redirects the last URL reached is returned as if it were final, instead of
            // failing.
            return current;
        } catch (Exception e) {
            Logger2.log("Unable to resolve " + url, e);
            // Any exception, including a connect or read timeout after 10 s, gives a null result
            // and so leads to onFailure.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String destination) {
        if (destination == null) {
            listener.onFailure();
        } else {
            listener.onResolved(url, destination);
        }
    }
}
