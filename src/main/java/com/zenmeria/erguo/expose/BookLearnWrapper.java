/*
 * Wraps a numeric code and a list of learning rows, each keyed by book id and word with
 * definition, timing and review fields; it has accessors only and no logic.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

public class BookLearnWrapper {

    private int code;
    private List<BookLearnRow> list;

    public int getCode() {
        return code;
    }

    public List<BookLearnRow> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<BookLearnRow> list) {
        this.list = list;
    }

    /**
     * Plain public fields with no accessors or defaults beyond Java's zero and null.
     */
    public static class BookLearnRow {
        public long bookId;
        public String word;
        public String definition;
        public String phonetic;
        public String clientUuid;
        public long createTime;
        public long nextReviewTime;
        public int reviewCount;
        public int learnStatus;
        public String lastLearnDay;
        public long updateTime;
    }
}
