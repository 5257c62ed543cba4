/*
 * Keeps per-ad-unit replacement values and the time of the first ad request in preferences from
 * PrefsHelper. handleRedirect stores a redirect answer's JSON body under a key built from the ad
 * unit id. getNewValue later reads that object to swap a field's value. Each new redirect
 * overwrites the whole stored object for its unit.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;

import com.tormevex.sdk.other.PrefsHelper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Values that the report service replaces for an ad unit: a report answer with the header
 * "X-Ad-Redirect" carries a JSON object of field name to new value, kept per ad unit; getNewValue
 * then gives the replacement for that field. Also keeps the time of the first ad request.
 */
public class TTUtils {
    private static final String REDIRECT_HEADER = "X-Ad-Redirect";
    private static final String FIRST_TIME_KEY = "ttsdk_first_ts";

    /**
     * Returns value unchanged for a null context, no stored object, an absent key or a parse
     * failure. For example, with {"title":"A"} stored, key "title" gives "A" and key "text" gives
     * value.
     */
    public static String getNewValue(Context context, String adUnitId, String value, String key) {
        if (context == null) {
            return value;
        }
        try {
            // An empty string marks a unit with no stored replacements.
            String stored = PrefsHelper.getInstance(context).getString("ttsdk_redirect_" + adUnitId, "");
            if (stored.length() > 0) {
                JSONObject replacements = new JSONObject(stored);
                if (replacements.has(key)) {
                    return replacements.optString(key, value);
                }
            }
        } catch (Exception e) {
            // a broken stored object leaves the value as it is
        }
        return value;
    }

    /** Keeps the replacements of a redirect answer; true when the answer was one. */
    public static boolean handleRedirect(HttpResponse response, Context context, String adUnitId) {
        Header header = response.getFirstHeader(REDIRECT_HEADER);
        // Only the header value "1" counts; any other value or no header leaves the body unread
        // and the stored replacements as they were.
        if (header == null || !"1".equals(header.getValue())) {
            return false;
        }
        try {
            JSONObject body = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            JSONObject kept = new JSONObject();
            // Every top-level key is copied into a fresh object, so the stored object holds
            // exactly the answer's keys.
            for (Iterator<String> it = body.keys(); it.hasNext(); ) {
                String k = it.next();
                kept.put(k, body.get(k));
            }
            PrefsHelper.putString(context, "ttsdk_redirect_" + adUnitId, kept.toString());
            return true;
        } catch (Exception e) {
            // A body that is not a JSON object returns false and keeps the earlier stored
            // replacements.
            return false;
        }
    }

    public static long getAdFirstTimeStamp(Context context) {
        long first = PrefsHelper.getInstance(context).getLong(FIRST_TIME_KEY, 0L);
        // 0 marks "never set": the first call stores the current time, and every later call
        // returns that same stored time.
        if (first == 0L) {
            first = System.currentTimeMillis();
            PrefsHelper.getInstance(context).edit().putLong(FIRST_TIME_KEY, first).apply();
        }
        return first;
    }
}
