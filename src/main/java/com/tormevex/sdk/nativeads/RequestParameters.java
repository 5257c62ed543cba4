/*
 * Holds the optional parts of an ad request. All fields are final, so an instance cannot change
 * after it is built; any of them may be null.
 */
package com.tormevex.sdk.nativeads;

import android.location.Location;

/**
 * What the caller adds to an ad request: keywords, a location and the assets it wants
 * (comma-separated names such as "title,mainimage"); each may be null.
 */
public class RequestParameters {
    private final String keywords;
    private final Location location;
    private final String desiredAssets;

    public RequestParameters(String keywords, Location location, String desiredAssets) {
        this.keywords = keywords;
        this.location = location;
        this.desiredAssets = desiredAssets;
    }

    public String getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }

    public String getDesiredAssets() {
        return desiredAssets;
    }
}
