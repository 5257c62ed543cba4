package com.tormevex.stat.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provides access to the current date and the default time zone.
 */

public class DateAndTime {
    /**
     * All static accessors go through this instance, so replacing it via setInstance changes the
     * time and zone they report.
     */
    public static DateAndTime instance = new DateAndTime();

    @Deprecated
    public static void setInstance(DateAndTime instance) {
        DateAndTime.instance = instance;
    }

    public static TimeZone getDefaultTimeZone() {
        return instance.getTimeZone();
    }

    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Factory method that returns a Date object for current time.
     */
    public static Date getCurrentDate() {
        return instance.getDate();
    }

    public Date getDate() {
        return new Date();
    }

    public static String getTimezoneOffset() {
        // UTC offset, e.g. "+0800"
        DateFormat utcDateFormat = new SimpleDateFormat("Z");

        // Zone and date both come from instance, so the offset follows any replacement.
        utcDateFormat.setTimeZone(DateAndTime.getDefaultTimeZone());

        return utcDateFormat.format(DateAndTime.getCurrentDate());
    }
}
