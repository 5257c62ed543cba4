/*
 * Carries a response code and a list of per-day usage duration rows through plain getters and
 * setters.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 使用时长响应包装
 */
public class UsageDurationWrapper {

    private int code;
    private List<DurationDayRow> list;

    public int getCode() {
        return code;
    }

    public List<DurationDayRow> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<DurationDayRow> list) {
        this.list = list;
    }

    /** 单条记录 */
    public static class DurationDayRow {
        public String clientUuid;
        public String day;
        /**
         * Long fields let durations and timestamps exceed int range.
         */
        public long durationMs;
        public long updateTime;
    }

}
