/*
 * Names the server's response headers by role; getKey gives the exact header text to look up, for
 * example "X-Clicktracker" for CLICKS_URL.
 */
package com.tormevex.sdk.other;

/**
 * Response headers of the ad server that carry trackers and the creative id.
 */
public enum TrackerUrlKey {
    IMPRESSION_URL("X-Imptracker"),
    CLICKS_URL("X-Clicktracker"),
    CLICKTHROUGH_URL("X-Clickthrough"),
    X_CREATIVE_ID("X-Creativeid"),
    CUSTOM_EVENT_CLASS_NAME("X-Custom-Event-Class-Name");

    private final String key;

    TrackerUrlKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
