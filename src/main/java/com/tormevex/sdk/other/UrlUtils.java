/*
 * Decides how an ad click is handled: by its scheme (http or https pages versus deep links), by an
 * APK path or the download ad type, or by an "apkurl" query parameter. canHandleIntent checks that
 * some installed activity accepts an intent before it is launched.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Classifies ad click URLs: deep links (another app's scheme), APK downloads and APK detail pages
 * (a landing page whose "apkurl" parameter names the APK to fetch).
 */
public class UrlUtils {
    public static final String APK_DETAIL_PARAM = "apkurl";

    private static boolean isHttp(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean isDeepLink(String url) {
        return !TextUtils.isEmpty(url) && Uri.parse(url).getScheme() != null && !isHttp(url);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            // An empty list means no installed app accepts the intent; a null context or a package
            // manager error gives false instead of throwing.
            return context != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Links other than http(s) pages, such as market: or tel:, open in the app that handles them. */
    public static boolean canOpenExternally(String url) {
        return isDeepLink(url);
    }

    public static boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    public static boolean isApkDetailUrl(String url) {
        return isHttp(url) && !TextUtils.isEmpty(Uri.parse(url).getQueryParameter(APK_DETAIL_PARAM));
    }

    /** An APK URL, or any URL of a download ad (ad type "1"). */
    public static boolean isDownloadLink(String url, String adType) {
        // For a download ad every URL counts as a download, even one that does not point to an
        // APK.
        return isApkUrl(url) || "1".equals(adType);
    }

    /** The "bid" parameter of a tracker URL, or "" when it has none. */
    public static String extractBid(String url) {
        // Uri.parse throws on null, and getQueryParameter throws for URIs that are not
        // hierarchical, such as "mailto:x"; both cases give "".
        try {
            String bid = Uri.parse(url).getQueryParameter("bid");
            return bid == null ? "" : bid;
        } catch (Exception e) {
            return "";
        }
    }
}
