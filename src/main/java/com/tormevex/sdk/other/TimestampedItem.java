/*
 * Pairs a value with SystemClock.uptimeMillis, taken when the item is constructed.
 */
package com.tormevex.sdk.other;

import android.os.SystemClock;

/**
 * A cached value with the uptime at which it was stored; the caches drop items older than their limit.
 */
public class TimestampedItem<T> {
    public final T value;
    public final long timestamp;

    public TimestampedItem(T value) {
        this.value = value;
        // Uptime starts again at each boot and does not count deep sleep, so ages can only be
        // compared within one boot.
        this.timestamp = SystemClock.uptimeMillis();
    }
}
