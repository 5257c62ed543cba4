/*
 * Answers network questions from the active NetworkInfo of the application context. With no
 * context or no connectivity service, every check returns false. It also supplies a default user
 * agent and keeps the response format, which falls back to JSON when none is given.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks, the default user agent and the response format the ad server is asked for.
 */
public class NetworkUtils {
    private static ResponseFormat responseFormat = ResponseFormat.JSON;

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used, so it does not matter which Activity or Service is
        // passed in.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only for a connected network of type Wi-Fi; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getDefaultUserAgent() {
        String ua = System.getProperty("http.agent");
        // Uses the platform's http.agent property, with a fixed string when the property is not
        // set.
        return ua == null ? "Dalvik/2.1.0 (Linux; Android)" : ua;
    }

    public static void setResponseFormat(Context context, ResponseFormat format) {
        // Passing null resets the format to JSON. The context argument is not used.
        responseFormat = format == null ? ResponseFormat.JSON : format;
    }
}
