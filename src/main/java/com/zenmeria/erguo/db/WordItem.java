/*
 * Serializable record of one study word, with its source video, one example sentence pair and its
 * review-schedule state. The full constructor starts the word as STATUS_NEW with zero reviews and
 * stamps the next-review, creation and update times with the current clock. The no-argument
 * constructor leaves these at Java defaults (0 and null).
 */
package com.zenmeria.erguo.db;

import com.zenmeria.erguo.expose.EngVideoItem;

import java.io.Serializable;

/**
 * 单词实体类
 * 表示一个学习单词的完整信息
 */
public class WordItem implements Serializable {
    public long id;
    public String word;           // 单词
    public String phonetic;       // 音标
    public String definition;     // 定义
    public String exampleEn;      // 英文例句
    public String exampleZh;      // 中文例句
    public String sourceVideoId;  // 来源视频 id
    public String sourceTitle;    // 来源视频标题
    public String levels;         // 标记等级
    public boolean selected;
    public boolean bookState = false;


    public EngVideoItem videoItem;     // 关联的视频对象

    public String lastLearnDay;

    // 状态: 0=新单词, 1=学习中, 2=已掌握
    public int learnStatus;
    public int reviewCount;       // 复习次数
    /**
     * Milliseconds since the epoch, as set from System.currentTimeMillis in the constructor.
     */
    public long nextReviewTime;   // 下次复习时间
    public long createTime;
    public long updateTime;

    // 学习状态常量
    public static final int STATUS_NEW = 0;
    public static final int STATUS_LEARNING = 1;
    public static final int STATUS_MASTERED = 2;

    public WordItem() {
    }

    public WordItem(String word, String phonetic, String definition, 
                   String exampleEn, String exampleZh, String sourceVideoId, String sourceTitle) {
        this.word = word;
        this.phonetic = phonetic;
        this.definition = definition;
        this.exampleEn = exampleEn;
        this.exampleZh = exampleZh;
        this.sourceVideoId = sourceVideoId;
        this.sourceTitle = sourceTitle;
        this.learnStatus = STATUS_NEW;
        this.reviewCount = 0;
        // A new word is due for review at once; the three clock reads may differ by a millisecond.
        this.nextReviewTime = System.currentTimeMillis();
        this.createTime = System.currentTimeMillis();
        this.updateTime = System.currentTimeMillis();
    }
}
