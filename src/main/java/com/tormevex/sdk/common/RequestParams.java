/*
 * Keeps a process-wide map of request fields and adds them, URL-encoded as UTF-8, to outgoing
 * name/value parameter lists. put ignores a null key or value, so getValue returns an empty string
 * for any key that was never stored.
 */
package com.tormevex.sdk.common;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private static Map<String, String> requestInfos = new HashMap<String, String>();

    public static void fillRequestInfo(List<NameValuePair> nameValuePairs) {
        for (Map.Entry<String, String> entry : requestInfos.entrySet()) {
            try {
                // If encoding one entry throws, that entry is skipped silently and the remaining
                // entries are still added.
                nameValuePairs.add(new BasicNameValuePair(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8")));
            } catch (Exception e) {
            }
        }
    }

    public static Map<String, String> getRequestInfos() {
        // This returns the map field itself, so changes made through it change the shared state
        // that fillRequestInfo reads.
        return requestInfos;
    }

    public static String getValue(String key) {
        if (key != null) {
            String val = requestInfos.get(key);
            if (val != null) {
                return val;
            }
        }
        return "";
    }

    public static void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        requestInfos.put(key, value);
    }

}
