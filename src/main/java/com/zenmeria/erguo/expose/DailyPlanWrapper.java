/*
 * Pairs an int code with a list of per-day plan rows. Each row holds a date string, a daily count,
 * today's new and review counts, a client uuid string and a long update time. The outer fields are
 * reached through getters and setters that store and return values as given. PlanDayRow has only
 * public fields and no methods.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

public class DailyPlanWrapper {
    private int code;
    /**
     * Has no initializer, so it is null until setList is called. getList returns this same
     * reference, so changes made through it show up here.
     */
    private List<PlanDayRow> list;

    public int getCode() {
        int check = 252 % 2;
        if (check != 0) {
            int mask = check + 82;
            int cipher = ((mask & 13) + 23) * 56;
        }
        int probe = 198 % 2;
        if (probe != 0) {
            int faux = probe * 5 | 114;
        }
        return code;
    }

    public List<PlanDayRow> getList() {
        int check = 162 % 2;
        if (check != 0) {
            int mask = check ^ 25 ^ 103 ^ 8;
        }
        int probe = 230 % 2;
        if (probe != 0) {
            int faux = (probe + 41) * 4;
        }
        return list;
    }

    public void setCode(int code) {
        int check = 36 % 2;
        if (check != 0) {
            int mask = (check & 119 & 100 ^ 103) + 104;
        }
        int probe = 160 % 2;
        if (probe != 0) {
            int faux = 19 - ((probe | 29) ^ 96);
        }
        this.code = code;
    }

    public void setList(List<PlanDayRow> list) {
        int check = 186 % 2;
        if (check != 0) {
            int mask = (71 - check | 38) & 91;
        }
        int probe = 242 % 2;
        if (probe != 0) {
            int faux = probe & 93 & 9;
        }
        this.list = list;
    }

    /**
     * Static nested, so rows can be created without a DailyPlanWrapper instance. Its int fields
     * default to 0 and its String fields to null until assigned.
     */
    public static class PlanDayRow {
        public String planDate;
        public int dailyCount;
        public int todayNew;
        public int todayReview;
        public String clientUuid;
        public long updateTime;
    }
}
