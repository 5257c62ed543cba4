/*
 * Builds AndroidHttpClient instances with preset timeouts and redirects on, and sends GET requests
 * to tracking URLs without waiting for them. The User-Agent for those GETs sits in one static
 * field read and written under the class lock. createGetRequest fills that field from a WebView on
 * first use when given a Context. reportTrackingUrls posts its work to the main looper, builds one
 * GET per URL and hands each to a DownloadTask whose listener only logs the outcome.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.tormevex.base.util.AsyncTasks;
import com.tormevex.base.util.DeviceUtils;
import com.tormevex.base.util.ResponseHeader;
import com.tormevex.base.util.TTLog;

import java.util.Arrays;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClient {
    public static String userAgent = null;

    public static final int connectTimeout = 10000;
    public static final int socketTimeout = 10000;

    /**
     * Connect and read timeouts are both 10 000 ms. The agent comes from DeviceUtils, not from the
     * userAgent field. The caller owns the client and must close it.
     */
    public static AndroidHttpClient newDefaultClient(){
        AndroidHttpClient client = AndroidHttpClient.newInstance(DeviceUtils.getUserAgent());
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpClientParams.setRedirecting(params, true);
        return client;
    }

    public static AndroidHttpClient newClient(int timeout){
        AndroidHttpClient client = AndroidHttpClient.newInstance(DeviceUtils.getUserAgent());
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        HttpClientParams.setRedirecting(params, true);
        return client;
    }

    /**
     * Both timeouts are 600 000 ms, ten minutes, for long transfers.
     */
    public static AndroidHttpClient newLongTimeoutClient(){
        AndroidHttpClient client = AndroidHttpClient.newInstance(DeviceUtils.getUserAgent());
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 600000);
        HttpConnectionParams.setSoTimeout(params, 600000);
        HttpClientParams.setRedirecting(params, true);
        return client;
    }

    /**
     * Returns the User-Agent string or <code>null</code> if not set.
     */
    public static String getUserAgent() {
        synchronized (HttpClient.class) {
            return userAgent;
        }
    }

    /**
     * Creates a new HTTP GET request for the given URL.
     */
    public static HttpGet createGetRequest(String url, Context context) {
        HttpGet get = new HttpGet(url);
        // Only the first call made with a Context creates a WebView; later calls reuse the cached
        // string. Android expects WebView creation on the main thread, which is why
        // reportTrackingUrls runs this from the main looper.
        if (getUserAgent() == null && context != null) {
            setUserAgent(new WebView(context).getSettings().getUserAgentString());
        }
        String userAgent = getUserAgent();
        if (userAgent != null) {
            get.addHeader(ResponseHeader.USER_AGENT.getKey(), userAgent);
        }
        return get;
    }

    public static void reportTrackingUrls(Iterable<String> urls, Context context) {
        if (urls == null || context == null) {
            return;
        }
        DownloadTask.DownloadTaskListener listener = new DownloadTask.DownloadTaskListener() {
            @Override
            public void onComplete(String url, DownloadResponse response) {
                // Success requires status 200 and a non-null body; every other outcome is only
                // logged, with no retry.
                if (response == null || response.getStatusCode() != 200) {
                    TTLog.debug("Failed to hit tracking endpoint: " + url);
                    return;
                }
                String body = HttpResponses.getBodyString(response);
                if (body != null){
                    TTLog.debug("Successfully hit tracking endpoint: " + url);
                } else {
                    TTLog.debug("Failed to hit tracking endpoint: " + url);
                }
            }
        };
        // Using the application context keeps the caller's context from being held by the posted
        // work.
        final Context appContext = context.getApplicationContext();
        Runnable reportRunnable = new Runnable() {
            @Override
            public void run() {
                // Each URL gets its own request and task. An exception for one URL is logged, and
                // the loop continues with the rest.
                for (String url : urls) {
                    try {
                        HttpGet get = createGetRequest(url, appContext);
                        AsyncTasks.executeParallel(new DownloadTask(listener), new HttpUriRequest[]{get});
                    } catch (Exception e) {
                        // catch all for any exceptions, just log it
                        TTLog.debug("Failed to hit tracking endpoint: " + url);
                    }
                }
            }
        };
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(reportRunnable);
    }
    public static void reportTrackingUrl(String url, Context context){
        reportTrackingUrls(Arrays.asList(url), context);
    }

    public static void setUserAgent(String userAgent) {
        synchronized (HttpClient.class) {
            HttpClient.userAgent = userAgent;
        }
    }
}
