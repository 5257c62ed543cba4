/*
 * Holds one chapter's ids, titles, content variants and audio fields, all defaulting to empty, and
 * derives a display title and an audio flag.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;

public class BookChapter implements Serializable {

    public String id = "";
    public String bookId = "";
    public String title = "";
    public String cnTitle = "";
    public int idx = 0;
    public int size = 0;
    public int hasAudio = 0; // 1 有声文章
    public String audioUrl = "";
    public String bilingual = "";
    public String biContent = "";
    public String enContent = "";
    public String chContent = "";
    public String richContent = "";
    public String phrases = "";

    /**
     * Uses title unless it is null or whitespace only, then cnTitle, with null mapped to empty.
     */
    public String getDisplayTitle() {
        if (title != null && title.trim().length() > 0) {
            return title;
        }
        return cnTitle == null ? "" : cnTitle;
    }

    /**
     * Either hasAudio equal to 1 or a non-empty audioUrl is enough.
     */
    public boolean hasPlayableAudio() {
        return hasAudio == 1 || (audioUrl != null && audioUrl.length() > 0);
    }
}
