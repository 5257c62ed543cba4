/*
 * Maps the server's format header to one of the formats.
 */
package com.tormevex.sdk.other;

/**
 * Formats the ad server can answer in; the device's format header names one of them.
 */
public enum ResponseFormat {
    JSON, HTML;

    /** Matches the header case-insensitively; an unknown or missing header gives JSON. */
    public static ResponseFormat fromHeader(String header) {
        // For example, "html" or "Html" gives HTML; a null header never matches equalsIgnoreCase,
        // so it falls through to JSON.
        for (ResponseFormat f : values()) {
            if (f.name().equalsIgnoreCase(header)) {
                return f;
            }
        }
        return JSON;
    }
}
