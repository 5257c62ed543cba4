/*
 * Builds a report URL for download or app-open events and passes it to TrackerReporter.report. The
 * two public methods differ only in the type value.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.net.Uri;

import com.tormevex.sdk.common.AppPaths;

/**
 * Tells the ad report service that an ad's app was downloaded or opened.
 */
public class AppEventReporter {
    public void reportDownload(Context context, String packageName, String version, String appName,
            String adId, String slotId, String clickTime) {
        report(context, "download", packageName, version, appName, adId, slotId, clickTime);
    }

    public void reportAppOpen(Context context, String packageName, String version, String appName,
            String adId, String slotId, String clickTime) {
        report(context, "open", packageName, version, appName, adId, slotId, clickTime);
    }

    private void report(Context context, String type, String packageName, String version, String appName,
            String adId, String slotId, String clickTime) {
        // Each value goes through nz and then Uri.encode. A null becomes an empty parameter, and
        // characters such as "&" or spaces in an app name cannot break the query. The URL is plain
        // http to AppPaths.host.
        String url = "http://" + AppPaths.host + "/ads/app.s?type=" + type
                + "&pkn=" + Uri.encode(nz(packageName)) + "&pv=" + Uri.encode(nz(version))
                + "&an=" + Uri.encode(nz(appName)) + "&cid=" + Uri.encode(nz(adId))
                + "&id=" + Uri.encode(nz(slotId)) + "&ct=" + Uri.encode(nz(clickTime));
        TrackerReporter.report(url, context);
    }

    private static String nz(String s) {
        // A missing value is sent as "pkn=" instead of the text "null".
        return s == null ? "" : s;
    }
}
