/*
 * Converts between epoch-second strings and yyyy-MM-dd HH:mm:ss text with one shared formatter,
 * returning a fallback instead of throwing.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class TimeUtils {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"));

    public static long parseSeconds(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return 0L;
        }
        try {
            // Null, empty or non-numeric input gives 0, so formatTime("abc") shows the epoch start
            // in the default time zone.
            return Long.valueOf(seconds).longValue();
        } catch (Exception exception) {
            return 0L;
        }
    }

    public static String formatTime(String seconds) {
        try {
            return dateFormat.format(Long.valueOf(parseSeconds(seconds) * 1000L));
        } catch (Exception exception) {
            return dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static String toSeconds(String time) {
        try {
            // Milliseconds are divided by 1000, dropping the remainder; unparsable text falls back
            // to the current time in seconds.
            return String.valueOf(dateFormat.parse(time).getTime() / 1000L);
        } catch (Exception exception) {
            return String.valueOf(System.currentTimeMillis() / 1000L);
        }
    }
}
