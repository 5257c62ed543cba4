/*
 * Keeps one EngVideoMenu in a public static field; the getter returns the last value set, or null
 * before any set.
 */
package com.zenmeria.erguo.cache;

import com.zenmeria.erguo.expose.EngVideoMenu;

public class VideoMenuCache {

    public static EngVideoMenu engVideoMenu;

    public static EngVideoMenu getEngVideoMenu() {
        return engVideoMenu;
    }

    public static void setEngVideoMenu(EngVideoMenu engVideoMenu) {
        VideoMenuCache.engVideoMenu = engVideoMenu;
    }
}
