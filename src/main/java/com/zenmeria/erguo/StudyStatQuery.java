/*
 * Gathers a user's study statistics from the word, reading, usage-duration and behavior-log stores
 * and returns them as plain int arrays, or as two-element string arrays for notes. Each query
 * turns the device calendar into either millisecond day bounds or yyyyMMdd integers and passes
 * them to the stores. Most queries catch exceptions and return their arrays still holding zeros or
 * empty strings; countYearLogs returns -1 instead. The class has no fields, so calls share no
 * state and may run in any order.
 */
package com.zenmeria.erguo;

import android.content.Context;

import com.zenmeria.erguo.db.BehaviorLogMgr;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.db.UsageDurationMgr;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class StudyStatQuery {

	/** [0]=今日单词数, [1]=阅读记录数, [2]=今日时长 */
	public static int[] getTodayStats(Context context, String userId) {
		int[] stats = new int[4];
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			long startOfDay  = cal.getTimeInMillis();
			// The day span is a fixed 86,399,999 ms added to local midnight, so it ends on the
			// last millisecond of today.
			long endOfDay    = startOfDay + 24 * 60 * 60 * 1000 - 1;
			stats[0] = WordDataMan.getInstance(context).countCreatedBetween(userId, startOfDay, endOfDay);

			// This count covers all of the user's reading records and is not limited to today;
			// slot 3 is never written and stays 0.
			stats[1] = ReadingRecordMgr.getInstance(context).countByUser(userId);
			stats[2] = UsageDurationMgr.getInstance(context).getTodayMinutes(userId);
		} catch (Exception ignored) {}
		return stats;
	}

	public static int[][] getWeeklyWordCounts(Context context, String userId) {
		// [day][1]=当天单词数
		int[][] stats = new int[7][3];
		try {
			Calendar cal = Calendar.getInstance();
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			// Sunday=1..Saturday=7; shift to Monday-based
			int daysFromMonday = (dayOfWeek == Calendar.SUNDAY) ? 6 : dayOfWeek - 2;
			// Moves back to this week's Monday, for example Wednesday (DAY_OF_WEEK 4) goes back 2
			// days and Sunday goes back 6; only column 1 of each row is filled.
			cal.add(Calendar.DATE, -daysFromMonday);
			for (int i = 0; i < 7; i++) {
				// Cloning keeps the Monday base fixed while each copy is moved forward i days and
				// reset to midnight.
				Calendar dayCal = (Calendar) cal.clone();
				dayCal.add(Calendar.DATE, i);
				dayCal.set(Calendar.HOUR_OF_DAY, 0);
				dayCal.set(Calendar.MINUTE, 0);
				dayCal.set(Calendar.SECOND, 0);
				dayCal.set(Calendar.MILLISECOND, 0);
				long startOfDay = dayCal.getTimeInMillis();
				long endOfDay   = startOfDay + 24 * 60 * 60 * 1000 - 1;
				stats[i][1] = WordDataMan.getInstance(context).countCreatedBetween(userId, startOfDay, endOfDay);
			}
		} catch (Exception ignored) {}
		return stats;
	}

	/** 近5周每日活动等级：0=无 1=1次 2=2~3次 3=4~6次 4=更多 */
	public static int[] getWeeklyActivityLevels(Context context, String userId) {
		// 5周×7天 = 35格
		int[] levels = new int[35];
		try {
			BehaviorLogMgr logMgr = BehaviorLogMgr.getInstance(context);
			DateFormat sdf29 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			Calendar end = Calendar.getInstance();
			Calendar start = (Calendar) end.clone();
			// Step back 28 days, then back to that week's Monday, so the first of the 35 cells is
			// always a Monday between 28 and 34 days ago.
			start.add(Calendar.DATE, -28);
			int dow = start.get(Calendar.DAY_OF_WEEK);
			int daysBack = (dow == Calendar.SUNDAY) ? 6 : dow - 2;
			start.add(Calendar.DATE, -daysBack);
			// yyyyMMdd integers sort in calendar order, so the store can take them as a plain
			// numeric range.
			int fromDay = Integer.parseInt(sdf29.format(start.getTime()));
			int toDay   = Integer.parseInt(sdf29.format(end.getTime()));

			// 批量查询（1次）代替35次单独查询
			HashMap<Integer, Integer> counts = new HashMap<>();
			try {
				List<BehaviorLogMgr.BehaviorLog> logs =
					logMgr.getLogsByUserInDayRange(userId, fromDay, toDay, 0, 10000);
				// Each log adds one to the count for its updateDay, so a day's count is its number
				// of log entries.
				for (BehaviorLogMgr.BehaviorLog log : logs)
					counts.put(log.updateDay, counts.containsKey(log.updateDay) ? counts.get(log.updateDay) + 1 : 1);
			} catch (Throwable t) {
				// 批量查询失败时逐天查询
				for (int i = 0; i < 35; i++) {
					// In the fallback, days only record presence, stored as 2, so every active day
					// ends up at level 2 and no other nonzero level appears.
					Calendar cDay = (Calendar) start.clone();
					cDay.add(Calendar.DATE, i);
					if (cDay.after(end)) break;  // 未来日期不补
					int dn = Integer.parseInt(sdf29.format(cDay.getTime()));
					int cnt = logMgr.countStudyDays(userId, dn, dn);
					counts.put(dn, cnt > 0 ? 2 : 0);
				}
			}

			for (int i = 0; i < 35; i++) {
				Calendar cDay = (Calendar) start.clone();
				cDay.add(Calendar.DATE, i);
				// Cells after today break the loop and keep level 0.
				if (cDay.after(end)) break;
				int day = Integer.parseInt(sdf29.format(cDay.getTime()));
				int cnt = counts.containsKey(day) ? counts.get(day) : 0;
				// For example 1 entry gives level 1, 3 gives 2, 5 gives 3 and 7 gives 4.
				if (cnt == 0)        levels[i] = 0;
				else if (cnt == 1)   levels[i] = 1;
				else if (cnt <= 3)   levels[i] = 2;
				else if (cnt <= 6)   levels[i] = 3;
				else                 levels[i] = 4;
			}
		} catch (Exception ignored) {}
		return levels;
	}

	/** [0]=今年值, [1]=近三年最大值, [2]=本月学习天数, [3]=本月学习天数占比(%) */
	public static int[] getYearlyStats(Context context, String userId) {
		int[] stats = new int[4];
		try {
			int curYear = Calendar.getInstance().get(Calendar.YEAR);
			stats[0] = BehaviorLogMgr.getInstance(context).getMaxStudyStreak(userId, curYear);
			stats[1] = stats[0];
			// Slot 1 becomes the largest getMaxStudyStreak value over the current year and the two
			// before it.
			for (int yr = curYear-2; yr < curYear; yr++) {
				int s = BehaviorLogMgr.getInstance(context).getMaxStudyStreak(userId, yr);
				if (s > stats[1]) stats[1] = s;
			}
			Calendar cal = Calendar.getInstance();
			int curMonth = cal.get(Calendar.MONTH)+1;
			BehaviorLogMgr logMgr = BehaviorLogMgr.getInstance(context);
			// Adding 1 and 31 to year*10000+month*100 covers every day of the month in yyyyMMdd
			// form, whatever the month's length.
			int monthFrom = curYear * 10000 + curMonth * 100;
			int monthStudy = logMgr.countStudyDays(userId, monthFrom + 1, monthFrom + 31);
			stats[2] = monthStudy;
			// The share is taken over the month's real length, for example 12 days in a 30-day
			// month gives 40.
			stats[3] = (int)(monthStudy * 100.0f / cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		} catch (Exception ignored) {}
		return stats;
	}

	/** 按月统计学习天数 */
	public static int[] getMonthlyLogCounts(Context context, String userId, int year) {
		int[] counts = new int[12];
		try {
			BehaviorLogMgr logMgr = BehaviorLogMgr.getInstance(context);
			for (int m = 1; m <= 12; m++) {
				int monthFrom = year * 10000 + m * 100;
				counts[m-1] = logMgr.countStudyDays(userId, monthFrom + 1, monthFrom+31);
			}
		} catch (Exception ignored) {}
		return counts;
	}

	/** 按月统计单词数 */
	public static int[] getMonthlyWordCounts(Context context, String userId, int year) {
		int[] counts = new int[12];
		try {
			WordDataMan wdm = WordDataMan.getInstance(context);
			Calendar cal = Calendar.getInstance();
			for (int m = 0; m < 12; m++) {
				// The same Calendar is reused, and setting day 1 first makes getActualMaximum on
				// the next line refer to month m; the six-argument set leaves milliseconds alone,
				// so they are cleared separately.
				cal.set(year, m, 1, 0, 0, 0); cal.set(Calendar.MILLISECOND, 0);
				long start = cal.getTimeInMillis();
				cal.set(year, m, cal.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
				cal.set(Calendar.MILLISECOND, 999); long end = cal.getTimeInMillis();
				counts[m] = wdm.countCreatedBetween(userId, start, end);
			}
		} catch (Exception ignored) {}
		return counts;
	}

	// ===== 学习笔记查询 =====

	/** 当前用户指定 target 的最近学习笔记：[0]=content, [1]=remark  找不到返回 ["",""] */
	public static String[] getStudyNoteByTarget(Context context, String target) {
		String[] note = new String[]{"", ""};
		try {
			// The user comes from the current UserDataMan session, not from a parameter.
			String userId = UserDataMan.getUserDataMan().getUserId();
			List<BehaviorLogMgr.BehaviorLog> logs =
				BehaviorLogMgr.getInstance(context).getLogsByUserAndType(userId, "STUDY", 0, 50);
			if (target == null) target = "";
			// Only the 50 logs returned are scanned; the first one whose target matches and whose
			// content is not blank wins, and a null target matches logs with a null or empty
			// target.
			for (BehaviorLogMgr.BehaviorLog log : logs) {
				String logTarget = log.target != null ? log.target : "";
				if (target.equals(logTarget) && log.content != null && !log.content.trim().isEmpty()) {
					note[0] = log.content;
					note[1] = log.remark != null ? log.remark : "";
					break;
				}
			}
		} catch (Exception ignored) {}
		return note;
	}

	/** [0]=content, [1]=remark  找不到返回 ["",""] */
	public static String[] getLatestStudyNote(Context context, String userId) {
		String[] note = new String[]{"", ""};
		try {
			List<BehaviorLogMgr.BehaviorLog> logs =
				BehaviorLogMgr.getInstance(context).getLogsByUserAndType(userId,
					"STUDY", 0, 20);
			// Same rule as the target lookup, but with no target filter and only 20 logs.
			for (BehaviorLogMgr.BehaviorLog log : logs) {
				if (log.content != null && !log.content.trim().isEmpty()) {
					note[0] = log.content;
					note[1] = log.remark != null ? log.remark : "";
					break;
				}
			}
		} catch (Exception ignored) {}
		return note;
	}

	public static int sumArray(int[] arr) {
		int s = 0;
		// The sum wraps silently if it passes the int range.
		for (int v : arr) s += v;
		return s;
	}
	public static int indexOfMax(int[] arr) {
		int best = 0;
		// Ties keep the earliest index, and an empty array gives 0.
		for (int i = 1; i < arr.length; i++) if (arr[i] > arr[best]) best = i;
		return best;
	}

	/** 出错时返回 -1 */
	public static int countYearLogs(Context context, String userId, int year) {
		// Returns getMaxStudyStreak for the given year, so -1 marks a failure apart from a real 0.
		try { return BehaviorLogMgr.getInstance(context).getMaxStudyStreak(userId, year); }
		catch (Exception e) { return -1; }
	}
}
