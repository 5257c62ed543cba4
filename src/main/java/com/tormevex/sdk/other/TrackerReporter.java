/*
 * Fires tracker requests on a two-thread pool without blocking callers. initTracker fills a shared
 * user agent once, from the WebView default or from a NetworkUtils fallback. createRequest builds
 * a GET request carrying that agent, and the two report overloads build a GET or a form POST and
 * hand it to send on the pool. send opens a new AndroidHttpClient for each request and only logs
 * the status or the error. sendTracker and sendUrl are aliases for the GET report.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.tormevex.base.http.SuperDataMan;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends tracker URLs (impressions, clicks, downloads, video events) in the background and builds the
 * ad requests. Every URL goes through SuperDataMan.resolveUrl, which points it at the configured server.
 */
public class TrackerReporter {
    /**
     * With two worker threads at most two trackers are in flight and the rest wait in the queue;
     * the pool is never shut down.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Volatile so that a value set on one thread is seen by the pool threads; it stays null until
     * initTracker runs with a non-null context.
     */
    private static volatile String userAgent;

    public static void initTracker(Context context) {
        // Only the first call with a context does any work; a null context leaves the agent unset,
        // and the callers below then use the default user agent.
        if (userAgent != null || context == null) {
            return;
        }
        try {
            userAgent = WebSettings.getDefaultUserAgent(context.getApplicationContext());
        } catch (Exception e) {
            userAgent = NetworkUtils.getDefaultUserAgent();
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /** A GET request for the URL; a null or malformed URL throws IllegalArgumentException. */
    public static HttpUriRequest createRequest(String url, Context context) {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("empty url");
        }
        initTracker(context);
        // The URL is resolved before the request is built, so HttpGet receives the final address;
        // HttpGet throws IllegalArgumentException for a malformed URI.
        HttpGet request = new HttpGet(SuperDataMan.resolveUrl(url));
        request.setHeader("User-Agent", userAgent == null ? NetworkUtils.getDefaultUserAgent() : userAgent);
        return request;
    }

    public static void report(String url, Context context) {
        // The four-letter text "null" is treated the same as no URL.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            return;
        }
        final HttpUriRequest request;
        try {
            // The request is built on the caller's thread, so a bad URL is logged and dropped
            // before anything is queued.
            request = createRequest(url, context);
        } catch (IllegalArgumentException e) {
            Logger2.log("Invalid tracker url: " + url);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    /** Posts the parameters as a form to the URL. */
    public static void report(String url, Context context, Map<String, String> params) {
        // This overload checks only for an empty URL, not for "null"; a null params map fails
        // inside the try below, so it is logged and dropped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initTracker(context);
        final HttpPost post = new HttpPost(SuperDataMan.resolveUrl(url));
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
            // The pairs are form-encoded as UTF-8; for example {a=1, b=x y} becomes a=1&b=x+y, in
            // the map's iteration order.
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (Exception e) {
            Logger2.log("Unable to encode tracker params", e);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(post);
            }
        });
    }

    public static void sendTracker(String url, Context context) {
        report(url, context);
    }

    public static void sendUrl(String url, Context context) {
        report(url, context);
    }

    private static void send(HttpUriRequest request) {
        // A new client is made for each request and closed in finally, so the pool threads share
        // nothing; the response body is never read.
        AndroidHttpClient client = AndroidHttpClient.newInstance(userAgent == null ? NetworkUtils.getDefaultUserAgent() : userAgent);
        try {
            // Any status counts as sent: answers that are not 2xx are only logged at debug level
            // and are never retried.
            int status = client.execute(request).getStatusLine().getStatusCode();
            Logger2.debug("tracker " + request.getURI() + " -> " + status);
        } catch (Exception e) {
            Logger2.log("Unable to send tracker " + request.getURI(), e);
        } finally {
            client.close();
        }
    }
}
