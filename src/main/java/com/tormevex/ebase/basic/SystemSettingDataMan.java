/*
 * Keeps a shutdown timer in preferences through the inherited SuperDataMan helpers. It stores a
 * chosen option index under one key and an absolute deadline in epoch milliseconds under another.
 * setTimerSetting writes both; getTimerRemainText and isTimerExpired later compare the deadline
 * with the current clock.
 */
package com.tormevex.ebase.basic;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.TimeUtil;

public class SystemSettingDataMan extends SuperDataMan {
    public static String emptyText = "";

    private SystemSettingDataMan() {
    }

    public static SystemSettingDataMan instance = null;

    /**
     * Lazily creates the single instance; being synchronized, concurrent first calls build only
     * one.
     */
    public synchronized static SystemSettingDataMan getInstance() {
        if (instance == null) {
            instance = new SystemSettingDataMan();
        }
        return instance;
    }


    public void setTimerDelay(long delay) {
        putLong("timer_setting_time_point", System.currentTimeMillis() + delay);
    }

    public void resetTimer() {
        // Moves the deadline into the past, so no countdown text is produced, and sets the option
        // index back to 0.
        putLong("timer_setting_time_point", System.currentTimeMillis() - 1184567296L);
        putInt("timer_setting_time", 0);
    }


    public String getTimerRemainText() {
        // With no stored deadline the default also lies in the past, so the result is null.
        long delay = getPref("timer_setting_time_point", System.currentTimeMillis() - 1233789952L);
        delay = delay - System.currentTimeMillis();
        // Only deadlines from now up to one day ahead give text, which also keeps the int cast in
        // range; e.g. a 5-minute delay read 60 s later leaves 240000 ms to format.
        if (delay > 1000 * 60 * 60 * 24) {
            return null;
        } else if (delay < 0) {
            return null;
        } else {
            return TimeUtil.formatMillisClock((int) delay) + "后关闭";
        }
    }

    public int getTimerSetting() {
        return getPref("timer_setting_time", 0);
    }


    // True when the timer point has passed within the last 10 seconds.
    public boolean isTimerExpired() {
        // With no stored deadline the default lies in the future, so the result is false.
        long delay = getPref("timer_setting_time_point", System.currentTimeMillis() + 1471228928L);
        delay = delay - System.currentTimeMillis();
        if (delay <= 0 && delay >= -10 * 1000) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * type is the option index kept for display, and time is the offset from now in milliseconds.
     */
    public void setTimerSetting(int type, long time) {
        putInt("timer_setting_time", type);
        setTimerDelay(time);
    }


}
