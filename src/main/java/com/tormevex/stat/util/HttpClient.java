/*
 * Builds Apache HTTP clients and requests that carry a user agent, and fires tracking hits whose
 * outcome is only logged. The user agent is cached in a static field guarded by the class lock.
 * When a Context is given, createGetRequest and createPostRequest fill that field from a WebView
 * on first use. The sendTracking methods post a Runnable to the main looper, which builds the
 * request and hands it, with a logging DownloadTask listener, to AsyncTasks.executeTask.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.tormevex.base.ETLog;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.DeviceUtils;
import com.tormevex.base.util.ResponseHeader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClient {

    /**
     * Both timeouts are in milliseconds, so clients from createHttpClient wait at most 10 s to
     * connect and 10 s between reads.
     */
    public static final int CONNECTION_TIMEOUT_MS = 10000;
    public static final int SOCKET_TIMEOUT_MS = 10000;

    /**
     * Cached user agent; it stays null until setUserAgent is called or a request builder fills it
     * from a WebView.
     */
    public static String userAgent;
    
    /**
     * Takes its user agent from DeviceUtils.getUserAgent, not from the cached userAgent field; the
     * caller owns the returned AndroidHttpClient and must close it.
     */
    public static AndroidHttpClient createHttpClient() {
        // Use the factory provided by android
        AndroidHttpClient client = AndroidHttpClient
            .newInstance(DeviceUtils.getUserAgent());

        // Set up our timeouts
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);

        // Enable redirects
        HttpClientParams.setRedirecting(params, true);

        return client;
    }

    public static String getUserAgent() {
        // Shares the class lock with setUserAgent, so a value written on one thread is seen on
        // another.
        synchronized (HttpClient.class) {
            return userAgent;
        }
    }

    public static HttpGet createGetRequest(String url, Context context) {
        HttpGet httpGet = new HttpGet(url);

        // if user agent is not set in static variable, try to pick up one from webview
        if (getUserAgent() == null && context != null) {
            // The WebView is built only to read its default user agent string; WebView must be
            // created on the main thread, which is why the sendTracking methods post their work to
            // the main looper.
            WebView webview = new WebView(context);
            setUserAgent(webview.getSettings().getUserAgentString());
        }

        // if we got a non-null user agent, use it, otherwise just proceed.
        String userAgent = getUserAgent();

        // With no context and nothing cached, the request is sent without a User-Agent header
        // rather than failing.
        if (userAgent != null) {
            httpGet.addHeader(ResponseHeader.USER_AGENT.getKey(), userAgent);
        }

        return httpGet;
    }

    public static HttpPost createPostRequest(String url, Context context) {
        HttpPost httpPost = new HttpPost(url);

        // Same lazy user-agent lookup as createGetRequest.
        if (getUserAgent() == null && context != null) {
            WebView webview = new WebView(context);
            setUserAgent(webview.getSettings().getUserAgentString());
        }

        String userAgent = getUserAgent();
        if (userAgent != null) {
            httpPost.addHeader(ResponseHeader.USER_AGENT.getKey(), userAgent);
        }

        return httpPost;
    }
    
    /**
     * Does nothing when url or context is null; otherwise it returns at once and the request is
     * built later on the main thread.
     */
    public static void sendTrackingPost(final String url, final Context context, final Map<String, String> params) {
        if(url != null && context != null) {
            final DownloadTask.DownloadTaskListener listener = new DownloadTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse response) {
                    // A hit counts as successful only when the status is 200 and the body decodes
                    // as a string; anything else, including a null response, is logged as a
                    // failure.
                    if (response != null && response.getStatusCode() == HttpStatus.SC_OK
                            && HttpResponses.readBodyAsString(response) != null) {
                        ETLog.debug("Successfully hit tracking endpoint: " + url);
                    } else {
                        ETLog.debug("Failed to hit tracking endpoint: " + url);
                    }
                }
            };
            // The application context is captured instead of the caller's, because the Runnable
            // may run after the caller has returned.
            final Context appContext = context.getApplicationContext();
            Runnable postRunnable = new Runnable() {
                
                @Override
                public void run() {
                    try {
                        HttpPost httpPost = createPostRequest(url, appContext);
                        // toPairs turns the map into name-value pairs, which are sent as an
                        // application/x-www-form-urlencoded body.
                        List<? extends NameValuePair> params2 = SuperDataMan.toPairs(params);
                        UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params2);
                        httpPost.setEntity(formEntity);
                        AsyncTasks.executeTask(new DownloadTask(listener), httpPost);
                    } catch (Exception ex) {
                        // Build failures, such as a malformed url or an encoding error, are only
                        // logged, and the caller never learns of them.
                        ETLog.debug("Failed to hit tracking endpoint: " + url);
                    }
                }
            };
            // Posting to the main looper means the WebView lookup in createPostRequest runs on the
            // main thread even when this method is called from a worker thread.
            new Handler(Looper.getMainLooper()).post(postRunnable);
        }
    }

    public static void sendTrackingGets(final Iterable<String> urls, final Context context) {
        if(urls != null && context != null) {
            final DownloadTask.DownloadTaskListener listener = new DownloadTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse response) {
                    if (response != null && response.getStatusCode() == HttpStatus.SC_OK
                            && HttpResponses.readBodyAsString(response) != null) {
                        ETLog.debug("Successfully hit tracking endpoint: " + url);
                    } else {
                        ETLog.debug("Failed to hit tracking endpoint: " + url);
                    }
                }
            };
            final Context appContext = context.getApplicationContext();
            Runnable postRunnable = new Runnable() {
                
                @Override
                public void run() {
                    // Each URL is built and queued on its own, so a bad URL is logged and skipped
                    // while the rest are still sent.
                    for (String url : urls) {
                        try {
                            HttpGet httpGet = createGetRequest(url, appContext);
                            AsyncTasks.executeTask(new DownloadTask(listener), httpGet);
                        } catch (Exception ex) {
                            ETLog.debug("Failed to hit tracking endpoint: " + url);
                        }
                    }
                }
            };
            new Handler(Looper.getMainLooper()).post(postRunnable);
        }
    }

    public static void sendTrackingGet(final String url, final Context context) {
        // The url is wrapped in a one-element list; a null url still passes the urls != null
        // check, so it fails only when its request is built, and that failure is just logged.
        sendTrackingGets(Arrays.asList(url), context);
    }


    /**
     * Sends the same form-encoded POST as sendTrackingPost, with the same null checks, logging and
     * main-looper hand-off.
     */
    public static void sendTrackingPostWithParams(final String url, final Context context, final Map<String, String> params) {
        if(url != null && context != null) {
            final DownloadTask.DownloadTaskListener listener = new DownloadTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse response) {
                    if (response != null && response.getStatusCode() == HttpStatus.SC_OK
                            && HttpResponses.readBodyAsString(response) != null) {
                        ETLog.debug("Successfully hit tracking endpoint: " + url);
                    } else {
                        ETLog.debug("Failed to hit tracking endpoint: " + url);
                    }
                }
            };
            final Context appContext = context.getApplicationContext();
            Runnable postRunnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        HttpPost httpPost = createPostRequest(url, appContext);
                        List<? extends NameValuePair> params2 = SuperDataMan.toPairs(params);

                        UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params2);
                        httpPost.setEntity(formEntity);

                        AsyncTasks.executeTask(new DownloadTask(listener), httpPost);
                    } catch (Exception ex) {
                        ETLog.debug("Failed to hit tracking endpoint: " + url);
                    }
                }
            };
            new Handler(Looper.getMainLooper()).post(postRunnable);
        }
    }

    /**
     * Replaces any cached value, including one taken from a WebView; setting null makes the next
     * request that has a Context look the user agent up again.
     */
    public static void setUserAgent(String userAgent) {
        synchronized (HttpClient.class) {
            HttpClient.userAgent = userAgent;
        }
    }
}
