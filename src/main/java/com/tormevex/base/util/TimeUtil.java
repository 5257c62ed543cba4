/*
 * Static helpers that convert between epoch milliseconds, second or millisecond counts, and date
 * or duration strings, several of them using Chinese unit characters. Each method that formats or
 * parses a date creates its own SimpleDateFormat or Calendar per call, so no formatter instance is
 * shared between calls or threads. They work in the default time zone, and in the default locale
 * except where Locale.ENGLISH is passed. Some methods build on others: normalizeDuration ends in
 * formatMinuteSecond, and formatElapsedSince ends in formatDurationChinese. formatRelativeTime
 * uses isSameDay, isWithinDay and formatHourMinute, and both day checks rest on startOfDay and
 * endOfDay.
 */
package com.tormevex.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {


    /**
     * Renders the instant as a wall-clock time in the default time zone and drops the date, so
     * instants exactly a day apart give the same string.
     */
    public static String formatClock(long time) {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        date.setTime(time);
        return dateFormat.format(date);
    }

    /**
     * Turns text such as "3分25秒" into MM:SS. '分' is at index 1 and '秒' at index 4, so mi is "3"
     * and se is "25". The total is 3*60+25 = 205, and formatMinuteSecond gives "03:25". The text
     * "45秒" has no '分', so p stays 0 and the result is "00:45".
     */
    public static String normalizeDuration(String dutation) {
        int p = 0;
        int end;
        // Each '分' met before the first '秒' moves p, so the last such '分' wins. The loop breaks on
        // the first '秒', leaving end at its index.
        for (end = 0; end < dutation.length(); end++) {
            if (dutation.charAt(end) == '分') {
                p = end;
            }
            if (dutation.charAt(end) == '秒') {
                break;
            }
        }
        // 没有找到"秒"时结束位置为0
        if (end >= dutation.length()) {
            end = 0;
        }
        String mi = "";
        String se = "";
        // When p is 0, either no '分' was found or it sat at index 0. mi is then empty and is not
        // parsed below.
        mi = dutation.substring(0, p).trim();
        // The seconds text runs from just after the '分' (or from the start) up to the '秒'. With no
        // '秒', end is 0, so the seconds text is empty and is ignored.
        se = end > 0 ? dutation.substring(p > 0 ? p + 1 : 0, end)
                .trim() : "";
        // Integer.parseInt throws NumberFormatException if the text around the markers is not a
        // plain integer, for example if it contains extra words.
        int time = p > 0 ? Integer.parseInt(mi) * 60 : 0;
        time = end > 0 ? time + Integer.parseInt(se) : time;
        return formatMinuteSecond(time);
    }


    /**
     * 获得经过的时间
     *
     * @param t
     * @param m
     * @return
     */
    public static String formatElapsedMicros(long t, long m) {
        // Borrows one second when the microsecond part is negative. For example, t=3725 and
        // m=-200000 become t=3724 and m=800000.
        if (m < 0) {
            t -= 1;
            m += 1000000;
        }
        // Each branch emits the largest unit and recurses on the remainder, and every chain ends
        // with seconds and microseconds. Continuing the example, 3724 gives "1时2分4 秒800000微秒".
        if (t < 60) {
            return t + " 秒" + m + "微秒";
        } else if (t < 60 * 60) {
            return t / 60 + "分" + formatElapsedMicros(t % 60, m);
        } else if (t < 60 * 60 * 24) {
            return t / (60 * 60) + "时" + formatElapsedMicros(t % (60 * 60), m);
        } else {
            return t / (60 * 60 * 24) + "天" + formatElapsedMicros(t % (60 * 60 * 24), m);
        }

    }


    /**
     * 格式化成MM分SS秒格式的时间
     *
     * @param second
     * @return
     */
    public static String formatChineseSeconds(Integer second) {
        // second must not be null, because it is unboxed here. For 125, the minutes branch gives
        // "2分" and recurses on 5, giving "2分5秒".
        if (second < 60) {
            return second + "秒";
        } else {
            return second / 60 + "分"
                    + formatChineseSeconds(second % 60);
        }
    }

    /**
     * 格式化为MM:SS的时间串
     *
     * @param second
     * @return
     */
    public static String formatMinuteSecond(Integer second) {
        // Pads both fields to two digits. 45 gives "00:45" and 605 gives "10:05". Minutes are not
        // capped at 59, so 3700 gives "61:40".
        if (second < 60) {
            if (second > 9)
                return "00:" + second;
            return "00:0" + second;
        }
        return (second / 60 > 9 ? second / 60 : "0" + second / 60) + ":"
                + (second % 60 > 9 ? "" : "0") + (second % 60);
    }

    /**
     * 获得当前的日期
     *
     * @return
     */
    public static int getTodayDate() {
        // Reading yyyyMMdd as an int gives an eight-digit number for four-digit years, and these
        // numbers order the same way as the dates.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        return Integer.parseInt(dateFormat.format(date));
    }


    /**
     * Input is milliseconds, and null is treated as 0. For 3725000, seconds=3725, hour=1, minute=2
     * and second=5, which gives "1'02' 05''". 45000 gives "45''".
     */
    public static String formatSongDuration(Integer duration) {
        if (duration == null)
            duration = 0;
        int seconds = duration / 1000;
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;

        String sm = minute + "";
        String ss = second + "";
        if (minute < 10)
            sm = "0" + minute + "";
        if (second < 10)
            ss = "0" + second + "";
        // The layout is chosen from the total seconds. The hour is shown only at 3600 or more, and
        // it is not zero-padded.
        if (seconds < 60) {
            return ss + "''";
        } else if (seconds < 3600) {
            return sm + "' " + ss + "''";
        } else {
            return hour + "'" + sm + "' " + ss + "''";
        }
    }


    /**
     * 查看一个时间戳是否处于一个日期的startOfDay和endOfDay之间
     *
     * @param timestamp
     * @param date
     * @return
     */
    public static boolean isWithinDay(long timestamp, Date date) {
        // Both bounds are inclusive and are computed in the default time zone for the calendar day
        // that contains date.
        return timestamp >= startOfDay(date).getTime() && timestamp <= endOfDay(date).getTime();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Uses the same test as isWithinDay, with date1 as the timestamp. Neither argument may be
        // null.
        return date1.getTime() >= startOfDay(date2).getTime() && date1.getTime() <= endOfDay(date2).getTime();
    }

    /**
     * 给日期增加天数
     *
     * @param date
     * @param n
     * @return
     * @throws ParseException
     */
    public static String addDays(String date, int n) throws ParseException {
        // Parses and returns yyyyMMdd. Calendar.add carries across month and year ends, and a
        // negative n moves backwards.
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        cd.setTime(sdf.parse(date));
        cd.add(Calendar.DATE, n);
        return sdf.format(cd.getTime());
    }

    /**
     * 给日期增加月份
     *
     * @param date
     * @param n
     * @return
     * @throws ParseException
     */
    public static String addMonths(String date, int n) throws ParseException {
        Calendar cd = Calendar.getInstance();
        // Parsing yyyyMM gives the first day of that month, so adding months never has to clamp a
        // day-of-month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        cd.setTime(sdf.parse(date));
        cd.add(Calendar.MONTH, n);
        return sdf.format(cd.getTime());
    }

    /**
     * 设置日期周
     *
     * @param date
     * @param n
     * @return
     * @throws ParseException
     */
    public static String setWeekOfYear(String date, int n) throws ParseException {
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        cd.setTime(sdf.parse(date));
        // Replaces the week number but keeps the day of week. Which calendar day results depends
        // on the default locale's first day of week and its rules for the first week.
        cd.set(Calendar.WEEK_OF_YEAR, n);
        return sdf.format(cd.getTime());
    }

    /**
     * 给日期增加年
     *
     * @param date
     * @param n
     * @return
     * @throws ParseException
     */
    public static String addYears(String date, int n) throws ParseException {
        Calendar cd = Calendar.getInstance();
        // Parsing yyyy gives the first day of that year, and Calendar.add adds whole years to it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        cd.setTime(sdf.parse(date));
        cd.add(Calendar.YEAR, n);
        return sdf.format(cd.getTime());
    }

    /**
     * 获取某一天的开始
     *
     * @param date
     * @return
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing the time fields in the default time zone gives local midnight. This is the
        // lower bound used by isWithinDay and isSameDay.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取某一天的结束
     *
     * @param date
     * @return
     */
    public static Date endOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The last millisecond of the local day. Together with the inclusive <= checks, it lets
        // the whole day match.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * 获取字符串格式化。MM月dd日
     *
     * @param time
     * @return
     */
    public static String formatChineseMonthDay(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        // DateFormat.format(Object) accepts the Long as a millisecond instant. The other
        // single-pattern formatters below use the same call.
        return df.format(time);
    }

    /**
     * 格式化时间
     *
     * @param seconds
     * @return
     */
    public static String formatDurationChinese(long seconds) {
        // Emits only the largest unit at each level and recurses on the remainder. 90061 gives
        // "1天1小时1分1秒". Because 5 is under 60, 3605 skips the minutes and gives "1小时5秒".
        if (seconds < 60) {
            return seconds + "秒";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + "分"
                    + formatDurationChinese(seconds % 60);
        } else if (seconds < 60 * 60 * 24) {
            return seconds / (60 * 60) + "小时"
                    + formatDurationChinese(seconds % (60 * 60));
        } else {
            return seconds / (60 * 60 * 24) + "天"
                    + formatDurationChinese(seconds % (60 * 60 * 24));
        }
    }

    /**
     * 将字符串日期yyyy-MM-dd 转换成毫秒数
     *
     * @param data String日期，格式：yyyy-MM-dd
     * @return long 毫秒数
     */
    public static long parseDateToMillis(String data) {
        Date d = null;
        // The result is local midnight of that date in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = simpleDateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * 将毫秒数转换成yyyy-MM-dd格式的日期
     *
     * @param time 毫秒数
     * @return String 日期
     */
    public static String formatDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(time);
    }

    /**
     * 将毫秒数转换成yyyy年MM月dd格式的日期串
     *
     * @param time
     * @return
     */
    public static String formatChineseDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        return df.format(time);
    }

    /**
     * 将毫秒数转换成yyyy/MM/dd格式的日期串
     *
     * @param time
     * @return
     */
    public static String formatSlashDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        return df.format(time);
    }

    /**
     * 将毫秒数转换成MM-dd格式的日期串
     *
     * @param time
     * @return
     */
    public static String formatMonthDayDash(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        return df.format(time);
    }


    /**
     * 将毫秒数格式成易读的格式现在天 比如 今天 02:20 昨天 02:20 yyyy-MM-dd 02:20
     *
     * @param time
     * @return
     */
    public static String formatRelativeTime(long time) {
        Date date = new Date(time);

        // A timestamp from yesterday lands inside today once 24 hours are added. Timestamps on
        // later days or earlier days fall through to the full-date branch.
        Date now = new Date();
        if (TimeUtil.isSameDay(date, now)) {
            return "今天" + " " + formatHourMinute(time);
        } else if (TimeUtil.isWithinDay(time + 24 * 3600000L, now)) {
            return "昨天" + " " + formatHourMinute(time);
        } else {
            // Locale.ENGLISH fixes the date rendering regardless of the device locale. The time
            // part still comes from formatHourMinute.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            return df.format(date) + " " + formatHourMinute(time);
        }
    }

    /**
     * 按指定格式解析时间，解析失败时将字符串当作毫秒数
     *
     * @param time
     * @param format
     * @return
     */
    public static long parseTimeToMillis(String time, String format) {
        Date d = null;
        // format must be a valid SimpleDateFormat pattern; otherwise the constructor throws
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            d = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            // Falls back to reading the string as epoch milliseconds. A non-numeric string here
            // throws NumberFormatException.
            return Long.parseLong(time);
        }
        return d.getTime();
    }


    /**
     * 将毫秒数转换成dd.yyyy格式的日期串
     *
     * @param time
     * @return
     */
    public static String formatDayYear(long time) {
        SimpleDateFormat df = new SimpleDateFormat("dd.yyyy");
        return df.format(time);
    }

    /**
     * 将毫秒数转换成HH:mm格式的日期时间串
     *
     * @param time
     * @return
     */
    public static String formatHourMinute(long time) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(time);
    }

    /**
     * 格式化成MM/dd HH:mm:ss的格式
     *
     * @param time
     * @return
     */
    public static String formatDateTimeShort(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm:ss");
        return df.format(time);
    }

    /**
     * 格式化经过的时间
     *
     * @param t
     * @param m
     * @return
     */
    public static String formatElapsedSince(long t, long m) {
        // Converts the gap from t to m into whole seconds, truncating the remainder. For t=1000
        // and m=126000, the gap is 125 seconds, giving "2分5秒".
        long s = (m - t) / 1000;
        return formatDurationChinese(s);
    }

    /**
     * 格式化成MMM.dd ∙ yyyy的格式
     *
     * @param time
     * @return
     */
    public static String formatMonthDayYear(long time) {
        // MMM with Locale.ENGLISH gives the English abbreviated month name.
        DateFormat dateFormat = new SimpleDateFormat("MMM.dd ∙ yyyy", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        return dateFormat.format(date);
    }

    /**
     * 将HH:mm:ss格式的时间串解析为毫秒数
     *
     * @param timestr
     * @return
     */
    public static int parseTimeOfDay(String timestr) {
        // The parser is lenient by default, so a value such as "25:00:00" rolls over to 01:00 of
        // the next day rather than failing.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date = df.parse(timestr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Reads the clock fields rather than date.getTime(), so the result does not depend on
            // the default time zone's offset. "01:02:03" gives (2*60+3+3600)*1000 = 3723000.
            return (calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)
                    + calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60) * 1000;
        } catch (ParseException e) {
            // On a parse failure the method returns 0, the same result as "00:00:00".
            return 0;
        }
    }


    /**
     * 毫秒转化00：00格式的时间
     *
     * @param ms
     * @return
     */
    public static String formatMillisClock(int ms) {
        // 3723000 gives hour=1, s=3723, second=3 and minute=62%60=2, which is "01:02:03". 125000
        // has no hours and gives "02:05".
        int hour = ms / (1000 * 60 * 60);
        int s = ms / 1000;
        int second = s % 60;
        int minute = s / 60 % 60;
        if (hour > 0)
            return "0" + hour + ":" + (minute < 10 ? "0" + minute : minute) + ":"
                    + (second < 10 ? "0" + second : second);
        return (minute < 10 ? "0" + minute : minute) + ":"
                + (second < 10 ? "0" + second : second);
    }

    /**
     * 毫秒转成mm:ss格式的时间串
     *
     * @param time
     * @return
     */
    public static String formatMinutesSeconds(long time) {
        // Formats the minute and second fields of the instant in the default time zone, so hours
        // are dropped and minutes wrap at 60.
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");
        return df.format(time);
    }

    public static String formatMonthSlashDay(long time) {
        DateFormat df = new SimpleDateFormat("MM/dd");
        return df.format(time);
    }

    public static String formatMonthDotDay(long time) {
        DateFormat df = new SimpleDateFormat("MM.dd");
        return df.format(time);
    }

    /**
     * 毫秒转字符串时间格式化
     *
     * @param second
     * @param time
     * @return
     */
    public static String formatDateOfSecond(long second, long time) {
        // The result is formatDate(time): yyyy-MM-dd in the default time zone.
        return formatDate(time);
    }

    /**
     * 将字符串日期yyyy-MM-dd HH:mm:ss转换成毫秒
     *
     * @param data
     * @return
     */
    public static long parseDateTimeToMillis(String data) {
        Date d = null;
        // Reads a local date-time in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = simpleDateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * pattern must be a valid SimpleDateFormat pattern, and it is applied in the default locale
     * and time zone.
     */
    public static long parseWithPattern(String data, String pattern) {
        Date d = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            d = simpleDateFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * 将时间戳转换为日期 yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        // Renders the instant as a date-time in the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        date.setTime(time);
        return dateFormat.format(date);
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatWithPattern(long time, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        date.setTime(time);
        return dateFormat.format(date);
    }
}
