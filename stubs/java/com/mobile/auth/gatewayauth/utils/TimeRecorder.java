package com.mobile.auth.gatewayauth.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the times of a request's steps, by trace id.
 */
public class TimeRecorder {
    private static final TimeRecorder INSTANCE = new TimeRecorder();
    public final Map<String, Long> times = new ConcurrentHashMap<>();

    public static TimeRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String traceId, String step, long time) {
        times.put(traceId + ":" + step, time);
    }
}
