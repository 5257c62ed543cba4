/*
 * Date arithmetic for learning statistics, on days encoded as yyyyMMdd integers in the default
 * time zone. It computes the current and longest streaks over a set of such days, the previous day
 * of a given day, and the split of a timed session into per-day durations. Both streak methods use
 * previousDay to step across month and year ends.
 */
package com.zenmeria.erguo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StatisticsCalculators {

    public static int countConsecutiveDays(Set<Integer> learnDays, int todayDateInt) {
        if (learnDays == null || learnDays.isEmpty()) return 0;
        // A day not yet learned today does not break the streak, because counting then starts at
        // yesterday. Today, yesterday and the day before learned gives 3; only yesterday and the
        // day before gives 2; neither gives 0.
        int current = learnDays.contains(todayDateInt) ? todayDateInt : previousDay(todayDateInt);
        if (!learnDays.contains(current)) return 0;
        int days = 0;
        while (learnDays.contains(current)) {
            days++;
            current = previousDay(current);
        }
        return days;
    }

    public static int longestStreak(Set<Integer> learnDays) {
        if (learnDays == null || learnDays.isEmpty()) return 0;
        List<Integer> sortedDays = new ArrayList<>(learnDays);
        Collections.sort(sortedDays);
        int best = 1;
        int current = 1;
        for (int i = 1; i < sortedDays.size(); i++) {
            // Compares through previousDay, so the first of a month follows the last day of the
            // month before. Days d, d+1 and d+3 give a best of 2.
            if (previousDay(sortedDays.get(i)) == sortedDays.get(i - 1)) {
                current++;
                best = Math.max(best, current);
            } else {
                if (!sortedDays.get(i).equals(sortedDays.get(i - 1))) current = 1;
            }
        }
        return best;
    }

    public static int previousDay(int date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(String.valueOf(date)));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            return Integer.parseInt(format.format(calendar.getTime()));
        } catch (Exception ignored) {
            // A value that cannot be parsed falls back to plain integer subtraction.
            return date - 1;
        }
    }

    public static Map<Integer, Long> dailyDurations(long startMs, long durationMs) {
        Map<Integer, Long> result = new LinkedHashMap<>();
        if (startMs <= 0 || durationMs <= 0) return result;
        long cursor = startMs;
        long remaining = durationMs;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        while (remaining > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cursor);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Each chunk runs to the next local midnight and is at least 1 ms long. A 2-hour
            // session starting at 23:00 gives 1 hour to that day and 1 hour to the next, with keys
            // kept in insertion order.
            long chunk = Math.min(remaining, Math.max(1, calendar.getTimeInMillis() - cursor));
            int day = Integer.parseInt(format.format(new Date(cursor)));
            Long old = result.get(day);
            result.put(day, (old == null ? 0 : old) + chunk);
            remaining -= chunk;
            cursor += chunk;
        }
        return result;
    }
}
