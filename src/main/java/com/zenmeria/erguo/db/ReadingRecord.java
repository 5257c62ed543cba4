/*
 * Holds one scored read-aloud attempt as plain public fields, which ReadingRecordMgr writes to and
 * rebuilds from the reading_records table, and derives a display time and a letter grade from
 * them.
 */
package com.zenmeria.erguo.db;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReadingRecord implements Serializable {
    public long id;
    public String userId;
    public String videoId;
    public String videoTitle;
    public String enText;
    public String cnText;
    public String recognized;
    public int scoreTotal;
    public int scoreAccuracy;
    public int scoreFluency;
    public int scoreComplete;
    public long createTime;
    /**
     * Day key as yyyyMMdd text; the manager's per-day queries filter and group on it.
     */
    public String createDay;
    public String audioPath;

    /**
     * Leaves every field at its default, with createDay null, for ReadingRecordMgr.readRecords to
     * fill from a cursor row.
     */
    public ReadingRecord() {}

    public ReadingRecord(String userId, String videoId, String videoTitle, String enText, String cnText,
                         String recognized, int scoreTotal, int scoreAccuracy, int scoreFluency, int scoreComplete) {
        this.userId = userId;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.enText = enText;
        this.cnText = cnText;
        this.recognized = recognized;
        this.scoreTotal = scoreTotal;
        this.scoreAccuracy = scoreAccuracy;
        this.scoreFluency = scoreFluency;
        this.scoreComplete = scoreComplete;
        // createTime and createDay come from the same instant, so the day key agrees with the
        // timestamp in the device's default time zone.
        this.createTime = System.currentTimeMillis();
        this.audioPath = null;
        this.createDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(this.createTime));
    }

    /** 格式化为「今天 HH:mm」或「MM-dd HH:mm」显示用 */
    public String formatCreateTime() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        DateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        DateFormat dfDate = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String timePart = dfTime.format(new Date(createTime));
        // A null createDay never equals today, so such records fall through to the MM-dd HH:mm
        // form.
        if (today.equals(createDay)) {
            return "今天 " + timePart;
        }
        return dfDate.format(new Date(createTime));
    }

    /** 总分等级 S/A/B/C/D */
    public String getGrade() {
        // Thresholds are checked from the top, so 85 returns A, exactly 60 returns C and 59
        // returns D.
        if (scoreTotal >= 90) return "S";
        if (scoreTotal >= 80) return "A";
        if (scoreTotal >= 70) return "B";
        if (scoreTotal >= 60) return "C";
        return "D";
    }
}
