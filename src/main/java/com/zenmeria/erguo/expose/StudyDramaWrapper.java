/*
 * Wraps a numeric code with a list of per-video study rows. Each row carries watch and quiz
 * progress, three scores, a progress percent, episode counts, timestamps and display fields. No
 * field is annotated, so Gson or a similar mapper binds them by field name.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

public class StudyDramaWrapper {
    private int code;
    private List<StudyDramaRow> list;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code;}

    public List<StudyDramaRow> getList() { return list; }

    public void setList(List<StudyDramaRow> list) {this.list = list;}
    /**
     * Static nested class, so rows can be created without a wrapper instance, for example by a
     * JSON mapper.
     */
    public static class StudyDramaRow {

        public String videoId;
        public int watchedEpisode;
        public String quizDoneEpisodes;
        public int quizScore;
        public int wordScore;
        public int readScore;
        public int progressPercent;
        public String extras;
        public long createTime;
        public long updateTime;
        public int totalEpisodes;
        public String title;
        public String coverUrl;
        public String level;
    }

}
