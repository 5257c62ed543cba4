/*
 * Sets the tracker's user agent, which is kept after its first successful setting, and gets the
 * DeviceInfo2 instance for the context.
 */
package com.tormevex.sdk.other;

import android.content.Context;

/**
 * Prepares what every ad request needs: the tracker's user agent and the device info.
 */
public class SdkInitializer {
    public static void initialize(Context context) {
        TrackerReporter.initTracker(context);
        DeviceInfo2.getInstance(context);
    }
}
