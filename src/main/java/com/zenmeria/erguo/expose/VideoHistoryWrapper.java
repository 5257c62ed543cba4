/*
 * Carries a response code and a list of video viewing history rows. The wrapper stores and returns
 * both fields unchanged, and list is null until it is set.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 视频观看历史响应包装
 */
public class VideoHistoryWrapper {

    private int code;
    private List<VideoHistoryRow> list;

    public int getCode() {
        return code;
    }

    public List<VideoHistoryRow> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<VideoHistoryRow> list) {
        this.list = list;
    }

    /** 单条记录 */
    public static class VideoHistoryRow {
        public String clientUuid;
        public String videoId;
        public int episodeIndex;
        /**
         * The watch day is kept as a String next to the numeric watchTime, and nothing here checks
         * that the two agree.
         */
        public String watchDay;
        public long watchTime;
        public int progressPercent;       // 观看进度
        public String title;
        public String level;
        public String videoMenu;
        public String tags;
        public String coverUrl;
        public int totalEpisodes;
        /**
         * isVip is an int, not a boolean, and its values are not checked here.
         */
        public int isVip;
        public String episodeLabel;
        public long updateTime;
    }
}
