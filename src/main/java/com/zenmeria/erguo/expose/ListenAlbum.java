/*
 * Album record whose helpers derive views from its counters and items: a remaining count, the
 * article to resume with and a minutes summary for display.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 听力专辑：标题、封面、收听进度与文章列表（items）。
 */
public class ListenAlbum implements Serializable {

    public String id = "";
    public String name = "";
    public String category = "";
    public String imgUrl = "";
    public String bannerImgUrl = "";
    public boolean faved;
    /** 1 会员专辑 */
    public int vipMenu;
    /** 文章总数 */
    public int total;
    /** 已听完的篇数 */
    public int listened;
    public int totalSec;
    public int listenedSec;
    public int percent;
    public List<ListenArticle> items = new ArrayList<ListenArticle>();

    public int getRemainingCount() {
        // The result is clamped at 0, so listened above total (say 12 of 10) gives 0 rather than
        // -2.
        return Math.max(0, total - listened);
    }

    /** 第一篇未听文章的序号（从 1 开始）；都听过时回到第 1 篇 */
    public int findUnlistenedPosition() {
        // Null entries are skipped, so a null item never counts as unlistened.
        for (int i = 0; i < items.size(); i++) {
            ListenArticle a = items.get(i);
            if (a != null && !a.isListened()) return i + 1;
        }
        return 1;
    }

    /** 继续播放的文章：第一篇未听的，没有则第一篇；列表为空时为 null */
    public ListenArticle getNextArticle() {
        if (items.isEmpty()) return null;
        // For example, with three items of which the first two are listened, the position is 3 and
        // the index is 2. With all of them listened, the fallback 1 gives index 0.
        return items.get(Math.min(items.size(), findUnlistenedPosition()) - 1);
    }

    public String getListenedText() {
        // Listened minutes round down and total minutes round up. For example, listenedSec 125 and
        // totalSec 130 give 已听 2 分钟 · 共 3 分钟.
        return "已听 " + (listenedSec / 60) + " 分钟 · 共 " + ((totalSec + 59) / 60) + " 分钟";
    }
}
