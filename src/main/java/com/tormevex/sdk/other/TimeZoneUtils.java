/*
 * Formats the current moment with the "Z" pattern and the US locale, so the offset digits are
 * ASCII whatever the device language.
 */
package com.tormevex.sdk.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeZoneUtils {
    /** The device's offset from UTC, e.g. "+0800". */
    public static String getTimezone() {
        return new SimpleDateFormat("Z", Locale.US).format(new Date());
    }
}
