/*
 * Holds a downloaded response as bytes plus either HTTP headers or a JSON object. One constructor
 * reads a whole HTTP entity into memory and records its headers and status. The other wraps a JSON
 * object and a string, with status 200 and no headers. getHeader checks the HTTP headers first and
 * then the JSON object.
 */
package com.tormevex.stat.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import com.tormevex.base.util.ResponseHeader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadResponse {
    public final long contentLength;
    public final Header[] headers;
    public final JSONObject json;
    public byte[] content = new byte[0];
    public final int statusCode;


    public DownloadResponse(HttpResponse httpResponse) throws Exception {
        BufferedInputStream in = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Both streams are closed in finally, so a failed read still releases the entity stream
        // before the exception propagates.
        try {
            in = new BufferedInputStream(httpResponse.getEntity().getContent());
            Streams.copyContent(in, baos);
            this.content = baos.toByteArray();
        } finally {
            Streams.closeStream(in);
            Streams.closeStream(baos);
        }

        if (httpResponse.getStatusLine() != null) {
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } else {
            // A missing status line is recorded as 0.
            statusCode = 0;
        }
        this.contentLength = content.length;
        this.headers = httpResponse.getAllHeaders();
        this.json = null;
    }

    public DownloadResponse(JSONObject json, String content) {
        this.headers = null;
        this.json = json;
        try {
            this.content = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.contentLength = this.content.length;
        this.statusCode = 200;

    }

    /**
     * Returns the value of the given header, looked up in the HTTP headers
     * and then in the JSON object.
     */
    public String getHeader(final ResponseHeader header) {
        if (this.headers != null) {
            for (Header h : this.headers) {
                // Names are matched case-sensitively and the first match wins.
                if (h.getName().equals(header.getKey())) {
                    return h.getValue();
                }
            }
        }
        if (this.json != null) {
            try {
                return this.json.getString(header.getKey());
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public byte[] getContent() {
        return content;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
