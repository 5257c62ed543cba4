/*
 * Serializable word-book record with public fields. createDefault builds the id-0 entry marked
 * joined, and isLocal identifies that id.
 */
package com.zenmeria.erguo.db;

import java.io.Serializable;

public class BookItem implements Serializable {
    public long bookId;
    public String name;
    public String category;
    public String cover;
    public String gradeTag;
    public int wordNum;
    public int learnNum;
    public int isCurrent;
    public int downloadStatus;
    public int downloadedCount;  // 已下载词数
    public int learnedCount;     // 已学词数
    public int svip;
    public int joined;

    public BookItem() {}

    public BookItem(long bookId, String name) {
        this.bookId = bookId;
        this.name = name;
    }

    /**
     * Uses bookId 0, so isLocal returns true for this entry. joined is 1 and downloadStatus is 2;
     * other fields keep their defaults.
     */
    public static BookItem createDefault() {
        BookItem item = new BookItem(0, "我的生词本");
        item.joined = 1;
        item.downloadStatus = 2;
        return item;
    }

    public boolean isLocal() {
        return bookId == 0;
    }
}
