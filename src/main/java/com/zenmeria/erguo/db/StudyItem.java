/*
 * Holds one study record in memory, with fields matching the study_items columns plus ones with no
 * column, such as selected and the three counts. The convenience constructor starts a record at
 * zero progress and scores. computeProgressPercent derives the percentage from episode counts,
 * userToJson turns the user into JSON text, and formatWatchedEpisode builds the display label.
 */
package com.zenmeria.erguo.db;

import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.User;

/**
 * 学习记录实体。
 * 记录视频的学习进度、用户信息以及三项能力评分。
 */
public class StudyItem {
    public long id;
    public String videoId;
    public String title;
    public String coverUrl;
    public String level;
    public User user;             // 用户信息
    public long userId;

    public int totalEpisodes;     // 总集数
    public int watchedEpisode;    // 当前学到的集
    public int progressPercent;   // 学习进度百分比

    // 三项能力分
    public int wordScore;         // 单词掌握程度
    public int readScore;         // 阅读能力
    public int quizScore;         // 课后题分

    public boolean selected;       // 选中态
    public int readCount;
    public int questionCount;
    public int wordCount;

    public long createTime;
    public long updateTime;

    public StudyItem() {}

    public StudyItem(String videoId, String title, String coverUrl, String level,
                     int totalEpisodes, EngVideoMenu menu) {
        this.videoId = videoId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.level = level;
        this.totalEpisodes = totalEpisodes;
        this.watchedEpisode = 0;
        this.progressPercent = 0;
        this.wordScore = 0;
        this.readScore = 0;
        this.quizScore = 0;
        this.createTime = System.currentTimeMillis();
        // Two separate clock reads, so createTime and updateTime can differ by a millisecond.
        this.updateTime = System.currentTimeMillis();
    }

    /** 根据 watchedEpisode / totalEpisodes 计算进度百分比 */
    public int computeProgressPercent() {
        if (totalEpisodes <= 0) return 0;
        // Float division, then truncation, capped at 100: 1 of 3 episodes gives 33, and a
        // watchedEpisode above totalEpisodes still gives 100.
        return Math.min(100, (int) ((float) watchedEpisode / totalEpisodes * 100f));
    }

    /** 把 user 序列化为 JSON */
    public String userToJson() {
        return GsonUtil.toJson(user);
    }

    /** 展示用的"第N集"文案 */
    public String formatWatchedEpisode() {
        return "第" + watchedEpisode + "集";
    }
}
