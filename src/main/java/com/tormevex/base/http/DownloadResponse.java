/*
 * Reads everything it needs from an Apache HttpResponse at construction, so the response and its
 * client can be closed right after.
 */
package com.tormevex.base.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * A finished HTTP response: status, body bytes and whether the body is gzipped.
 */
public class DownloadResponse {
    public final int statusCode;
    public final byte[] bytes;
    public final boolean gzipped;

    public DownloadResponse(HttpResponse response) throws Exception {
        statusCode = response.getStatusLine() == null ? 0 : response.getStatusLine().getStatusCode();
        // The whole body is read into memory; a response without an entity gives an empty array
        // rather than null.
        bytes = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
        Header encoding = response.getFirstHeader("Content-Encoding");
        // Only a flag: the bytes stay as received, and the caller must unzip them.
        gzipped = encoding != null && "gzip".equalsIgnoreCase(encoding.getValue());
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isGzipped() {
        return gzipped;
    }
}
