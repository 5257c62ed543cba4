/*
 * Models a user's study plan: theme metadata, day counters, a status, and today's PlanDay with its
 * lessons and checks. A plan is active only when status is 1 and userPlanId is positive, and that
 * choice decides the display title. PlanDay turns its second counts into minutes and judges
 * completion from its Lesson and Check lists. Lesson and Check map type codes to Chinese labels
 * and return the raw code when the type is unknown. Every nested type is Serializable, so a whole
 * plan can pass through Java serialization.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划。
 */
public class StudyPlan implements Serializable {

    /** 用户计划 ID（大于 0 且 status 为 1 时视为进行中） */
    public long userPlanId;
    /** 计划主题 ID */
    public int planId;
    /** 主题编码 */
    public String code = "";
    /**
     * The empty-string defaults keep getDisplayTitle from printing "null" unless a null is
     * assigned later.
     */
    public String name = "";
    public String subtitle = "";
    public String goalDesc = "";
    public String coverUrl = "";
    public String groupName = "通用";
    public String levelTag = "";
    public String nextTheme = "";
    public int totalDay;
    /** 当前第几天（从 1 开始） */
    public int curDay;
    public int realDays;
    public int passDays;
    public int dailyMinute;
    public int status;
    public boolean locked;
    public PlanDay today;

    /** 当前天进度百分比（按天粒度，0–100） */
    public int calcProgress() {
        // Guards the division below: a zero or negative totalDay gives 0.
        if (totalDay <= 0) return 0;
        // Days before curDay count as done, so day 1 gives 0. Day 4 of 10 gives 3*100/10 = 30,
        // integer division truncates (day 2 of 3 gives 33), and a curDay past totalDay is clamped
        // to 100.
        int cur = Math.max(0, curDay - 1);
        return Math.max(0, Math.min(100, (cur) * 100 / totalDay));
    }

    /** 进行中时为：名称 · 第 N 天；否则为副标题 */
    public String getDisplayTitle() {
        if (!isActive()) {
            return subtitle;
        }
        String base = name + " · 第 " + curDay + " 天";
        // Adds the elapsed-days note only when realDays exceeds curDay. For example, name X,
        // curDay 3 and realDays 5 give "X · 第 3 天（历时 5 天）".
        return realDays > curDay ? base + "（历时 " + realDays + " 天）" : base;
    }

    public boolean isActive() {
        return status == 1 && userPlanId > 0;
    }

    public boolean isTodayFinished() {
        // A null today counts as unfinished, and only day status 2 counts as finished.
        return today != null && today.status == 2;
    }

    public static class PlanDay implements Serializable {
        public int dayNo;
        public String theme = "";
        public String goal = "";
        public String tip = "";
        public int totalSec;
        public int doneSec;
        public int status;
        public int passed;
        public List<Lesson> lessons = new ArrayList<Lesson>();
        public List<Check> checks = new ArrayList<Check>();

        public int getDoneMinutes() {
            // Truncates, so 119 seconds reads as 1 minute.
            return doneSec / 60;
        }

        public int getTotalMinutes() {
            // Rounds up, so 61 seconds gives 2 minutes. While doneSec is no more than totalSec,
            // the done minutes never exceed this total.
            return (totalSec + 59) / 60;
        }

        public boolean requiredLessonsDone() {
            for (Lesson l : lessons) {
                if (l.required && !l.done) return false;
            }
            // An empty lesson list, or one with no required lessons, counts as done.
            return true;
        }

        /** 所有检查项都达标，且至少有一项 */
        public boolean checksPassed() {
            for (Check c : checks) {
                if (!c.isReached()) return false;
            }
            // Unlike requiredLessonsDone, an empty check list fails.
            return !checks.isEmpty();
        }
    }

    public static class Lesson implements Serializable {
        public String type = "";
        public String targetId = "";
        public String title = "";
        public String imgUrl = "";
        public int sec;
        public boolean required;
        public boolean done;
        public int realSec;

        public int getMinutes() {
            // Rounds up with a floor of 1: 0 seconds shows 1 minute, and 90 seconds shows 2.
            return Math.max(1, (sec + 59) / 60);
        }

        public String getTypeLabel() {
            if ("drama".equals(type)) return "视频";
            if ("book".equals(type)) return "书籍";
            if ("acticle".equals(type)) return "短文";
            if ("listen".equals(type)) return "听力";
            if ("kouyu".equals(type)) return "口语";
            if ("word".equals(type)) return "单词";
            // Unknown or empty types fall back to the raw type string.
            return type;
        }
    }

    public static class Check implements Serializable {
        public String type = "";
        public int value;
        public int got;

        public boolean isReached() {
            // A value of 0 or less is reached no matter what got is.
            return got >= value;
        }

        public String describe() {
            // For example, type word_learn with got 8 and value 10 gives "学习单词 8 / 10".
            return getTypeLabel() + " " + got + " / " + value;
        }

        public String getTypeLabel() {
            if ("word_learn".equals(type)) return "学习单词";
            if ("word_quiz".equals(type)) return "词测正确率";
            if ("listen_finish".equals(type)) return "听完";
            if ("drama_finish".equals(type)) return "看完";
            if ("read_sentence".equals(type)) return "阅读句数";
            if ("speak_score".equals(type)) return "口语打分";
            if ("shadow_score".equals(type)) return "跟读打分";
            // Unknown types fall back to the raw type string, so describe still shows something.
            return type;
        }
    }
}
