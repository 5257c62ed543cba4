/*
 * Reads a response once, when the object is built. It copies the entity body into a byte array and
 * the headers into a map keyed by lower-cased name, so later reads need no open connection.
 */
package com.tormevex.sdk.other;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One ad server response: its body bytes and the headers that carry trackers.
 */
public class AdResponseData {
    private final byte[] bytes;
    private final Map<String, String> headers = new HashMap<String, String>();

    public AdResponseData(HttpResponse response) throws IOException {
        // A response with no entity yields an empty array rather than null.
        bytes = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
        for (Header h : response.getAllHeaders()) {
            // Keys are lower-cased here and again in getValue, so lookups ignore case. When a
            // header name repeats, the last value wins.
            headers.put(h.getName().toLowerCase(), h.getValue());
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    /** The header's value, or null when the response has none. */
    public String getValue(TrackerUrlKey key) {
        return headers.get(key.getKey().toLowerCase());
    }
}
