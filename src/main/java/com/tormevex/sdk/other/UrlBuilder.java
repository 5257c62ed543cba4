/*
 * Subclasses implement generateUrlString to build their request for a host with these helpers, and
 * they must call initUrlString first, because addParam appends to the builder that it creates.
 */
package com.tormevex.sdk.other;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds an http URL: initUrlString sets host and path, each addParam appends one encoded key=value
 * (empty values are left out), getFinalUrlString gives the result.
 */
public abstract class UrlBuilder {
    private StringBuilder mStringBuilder;
    /**
     * True until the first parameter is written; it makes the first separator "?" and every later
     * one "&".
     */
    private boolean mFirstParam;

    public abstract String generateUrlString(String host);

    public void initUrlString(String host, String path) {
        mStringBuilder = new StringBuilder("http://" + host + path);
        mFirstParam = true;
    }

    public void addParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Only the value is percent-encoded and the key goes in unchanged; for example ("v", "1
        // 2") after an earlier parameter appends "&v=1%202".
        mStringBuilder.append(mFirstParam ? "?" : "&").append(key).append("=").append(Uri.encode(value));
        mFirstParam = false;
    }

    public String getFinalUrlString() {
        return mStringBuilder.toString();
    }

    public void setUdid(String udid) {
        addParam("udid", udid);
    }

    public void setApiVersion(String apiVersion) {
        addParam("v", apiVersion);
    }
}
