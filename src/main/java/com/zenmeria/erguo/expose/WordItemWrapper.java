/*
 * Carries a response code and a list of word item rows, each combining learning progress fields
 * with explanation fields. The getters and setters store and return them unchanged.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 单词条目响应包装
 */
public class WordItemWrapper {

    private int code;
    private List<WordItemRow> list;

    public int getCode() {
        return code;
    }

    public List<WordItemRow> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<WordItemRow> list) {
        this.list = list;
    }

    /** 单词条目 */
    public static class WordItemRow {
        public String clientUuid;
        public String word;
        /**
         * Status and review count are plain ints, and no range is enforced here.
         */
        public int learnStatus;
        public String lastLearnDay;
        public int reviewCount;
        /**
         * The times are longs while lastLearnDay is a String, and nothing keeps them consistent.
         */
        public long nextReviewTime;
        public long updateTime;
        public long createTime;

        // 解释/详解字段
        public String definition;
        public String phonetic;
        public String videoItem;
        public String exampleZh;
        public String exampleEn;
        public String levels;
        public String sourceVideoId;
        public String sourceTitle;
    }

}
