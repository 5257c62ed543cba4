/*
 * Article record with two display helpers. The listened flag counts as true for any positive
 * value. The duration in seconds is formatted as zero-padded minutes and seconds.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;
import java.util.Locale;

/**
 * 听力文章：音频、字幕与正文（content 为带 english/china 标记的 HTML）。
 */
public class ListenArticle implements Serializable {

    public String id = "";
    public String title = "";
    public String imgUrl = "";
    public String mp3Path = "";
    public String subtitleUrl = "";
    public String typeName = "";
    public String content = "";
    public String menuId = "";
    public String albumName = "";
    /** 时长（秒） */
    public int duration;
    /** 1 已听完 */
    public int listened;
    public int idx;
    public boolean locked;

    public boolean isListened() {
        return listened > 0;
    }

    /** 浏览记录与收藏共用的 digest */
    public String getCacheKey() {
        // The id is prefixed with listen_, so an empty id still yields the key listen_.
        return "listen_" + id;
    }

    /** 时长 mm:ss，未知时为 "--:--" */
    public String getDurationText() {
        if (duration <= 0) return "--:--";
        // Minutes are not capped at 59, so 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
    }
}
