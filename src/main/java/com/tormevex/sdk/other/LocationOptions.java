/*
 * Holds the location settings as process-wide volatile statics. They default to COARSE accuracy
 * and a maximum fix age of one minute.
 */
package com.tormevex.sdk.other;

/**
 * How the ad SDK may read the location: the accuracy asked for and how old a fix may be.
 */
public class LocationOptions {
    public enum Accuracy {
        DISABLED, COARSE, FINE
    }

    private static volatile Accuracy accuracy = Accuracy.COARSE;
    /**
     * 60 × 1000 ms, which is one minute. LocationHelper compares a fix's age against this value.
     */
    private static volatile long minTime = 60 * 1000L;

    public static Accuracy getAccuracy() {
        return accuracy;
    }

    public static long getMinTime() {
        return minTime;
    }
}
