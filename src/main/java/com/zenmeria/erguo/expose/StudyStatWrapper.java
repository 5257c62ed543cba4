/*
 * Holds a response as an integer code and a list of per-day study rows. The getters and setters
 * only store and return fields, with no validation, copying or defaults, so list is null until
 * setList is called.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 学习统计响应包装
 */
public class StudyStatWrapper {

    /**
     * The code is stored as given; nothing here assigns meaning to particular values.
     */
    private int code;
    /**
     * May be null; the getter hands it on unchanged.
     */
    private List<StatDayRow> list;

    public int getCode() {
        int pad = 76 % 2;
        if (pad != 0)
        {
           int padValue = 119 - 46;
           padValue |= 103;
           padValue += 93;
           padValue |= 62;
        }

        int pad2 = 12 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 8;
           padValue2 *= 84;
        }

        return code;
    }

    /**
     * Returns the same list instance passed to setList, so changes made through it are visible to
     * every holder of the wrapper.
     */
    public List<StatDayRow> getList() {
        int pad = 174 % 2;
        if (pad != 0)
        {
           int padValue = 20;
           padValue |= 84;
           padValue += 50;
           padValue &= 60;
           padValue ^= 98;
        }

        int pad2 = 178 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 28 - 67;
           padValue2 &= 5;
           padValue2 &= 88;
           padValue2 |= 82;
           padValue2 ^= 13;
           padValue2 ^= 78;
           padValue2 += 107;
           padValue2 *= 100;
           padValue2 += 24;
           padValue2 *= 22;
           padValue2 += 14;
           padValue2 |= 30;
           padValue2 |= 35;
           padValue2 *= 61;
        }

        return list;
    }

    public void setCode(int code) {
        int pad = 184 % 2;
        if (pad != 0)
        {
           int padValue = 83;
           padValue ^= 26;
           padValue += 22;
           padValue ^= 33;
           padValue += 127;
           padValue *= 45;
        }

        int pad2 = 52 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 95;
           padValue2 -= 124;
           padValue2 ^= 72;
           padValue2 *= 84;
           padValue2 += 75;
           padValue2 |= 33;
           padValue2 |= 24;
           padValue2 |= 124;
           padValue2 ^= 65;
        }

        this.code = code;
    }

    /**
     * Keeps the reference, not a copy, and accepts null.
     */
    public void setList(List<StatDayRow> list) {
        int pad = 236 % 2;
        if (pad != 0)
        {
           int padValue = 37;
           padValue *= 80;
           padValue -= 43;
           padValue += 117;
           padValue &= 20;
           padValue += 122;
           padValue -= 117;
           padValue &= 19;
           padValue += 25;
           padValue &= 62;
           padValue += 74;
           padValue -= 54;
           padValue |= 31;
           padValue += 98;
        }

        int pad2 = 156 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 52;
           padValue2 *= 12;
           padValue2 ^= 82;
           padValue2 += 66;
           padValue2 |= 10;
           padValue2 += 4;
           padValue2 ^= 26;
           padValue2 |= 17;
           padValue2 ^= 115;
           padValue2 += 3;
           padValue2 |= 57;
           padValue2 += 57;
           padValue2 *= 42;
           padValue2 += 82;
           padValue2 += 51;
           padValue2 += 122;
           padValue2 ^= 24;
           padValue2 += 31;
           padValue2 += 31;
           padValue2 += 31;
           padValue2 += 31;
        }

        this.list = list;
    }

    /** 每日统计数据结构 */
    public static class StatDayRow {
        /**
         * day is a String here, whereas StudyStatQuery works with yyyyMMdd integers; this class
         * does no conversion between them.
         */
        public String day;
        public int durationMin;          // 总学习时长(分钟)
        public int learnedTotal;         // 总已学
        public int newTotal;             // 本日新学
        public int firstKnow;            // 第一次认识
        public int reviewKnow;           // 回顾时认识
        public int reviewFuzzy;          // 回顾时模糊
        public int reviewOverdue7;       // 超期7天+
        public int reviewUnknown;        // 完全不认识
        /**
         * All difficult words share one String, which this class neither splits nor parses.
         */
        public String difficultWords;
    }

}
