/*
 * Finds the subtitle item covering a playback position in milliseconds by scanning the list given
 * at construction.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.expose.EngVideoItem;

import java.util.List;

public class SubtitleManager {
    public final List<EngVideoItem> items;

    public SubtitleManager(List<EngVideoItem> items) {
        this.items = items;
    }

    public EngVideoItem findItemAt(long positionMs) {
        // 简单线性查找，如果字幕很多可以优化为二分查找
        for (EngVideoItem item : items) {
            // Both bounds are inclusive, the first matching item wins on overlap, and null means
            // no item covers the position.
            if (positionMs >= item.getStartTime() && positionMs <= item.getEndTime()) {
                return item;
            }
        }
        return null;
    }
}
