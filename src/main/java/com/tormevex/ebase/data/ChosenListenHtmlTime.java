/*
 * A Gson-mapped data tree: the top object holds an id and a list of PTag entries, each PTag holds
 * its own id and a list of SpanTag entries, and each SpanTag holds timing, several text fields and
 * a counter. Fields are marked @Expose so that a Gson instance set to exclude unannotated fields
 * still reads and writes them. Serializable on every level lets the tree go through Java
 * serialization, provided the runtime lists are serializable too.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ChosenListenHtmlTime implements Serializable {

    /**
     * The setter stores the caller's list itself and the getter returns that same list, so changes
     * made through either reference show up in this object.
     */
    @Expose
    private List<PTag> pTags;

    @Expose
    private String chosenId;

    public String getChosenId() {
        return chosenId;
    }

    public List<PTag> getpTags() {
        return pTags;
    }

    public void setChosenId(String chosenId) {
        this.chosenId = chosenId;
    }

    public void setpTags(List<PTag> pTags) {
        this.pTags = pTags;
    }

    /**
     * Static nested, so Gson can build it without an enclosing instance.
     */
    public static class PTag implements Serializable{
        @Expose
        private String pIdTag;
        @Expose
        private List<SpanTag> spanTagList;

        public List<SpanTag> getSpanTagList() {
            return spanTagList;
        }

        public String getpIdTag() {
            return pIdTag;
        }

        public void setSpanTagList(List<SpanTag> spanTagList) {
            this.spanTagList = spanTagList;
        }

        public void setpIdTag(String pIdTag) {
            this.pIdTag = pIdTag;
        }

        public static class SpanTag implements Serializable{
            @Expose
            private String spanTagId;
            @Expose
            private String startTimeStr;
            @Expose
            private String endTimeStr;
            @Expose
            private int cickOnce;
            @Expose
            private float startTime;
            @Expose
            private float endTime;
            @Expose
            private String chinese;
            @Expose
            private String english;
            @Expose
            private String officialChinese;

            public String getChinese() {
                return chinese;
            }

            public int getCickOnce() {
                return cickOnce;
            }

            public float getEndTime() {
                return endTime;
            }

            public String getEndTimeStr() {
                return endTimeStr;
            }

            public String getEnglish() {
                return english;
            }

            public String getOfficialChinese() {
                return officialChinese;
            }

            public String getSpanTagId() {
                return spanTagId;
            }

            public float getStartTime() {
                return startTime;
            }

            public String getStartTimeStr() {
                return startTimeStr;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            /**
             * Adds one instead of assigning a value, so three calls on a new object leave the
             * counter at 3.
             */
            public void setCickOnce() {
                this.cickOnce++;
            }

            public void setEndTime(float endTime) {
                this.endTime = endTime;
            }

            public void setEndTimeStr(String endTimeStr) {
                this.endTimeStr = endTimeStr;
            }

            public void setEnglish(String english) {
                this.english = english;
            }

            public void setOfficialChinese(String officialChinese) {
                this.officialChinese = officialChinese;
            }

            public void setSpanTagId(String spanTagId) {
                this.spanTagId = spanTagId;
            }

            public void setStartTime(float startTime) {
                this.startTime = startTime;
            }

            public void setStartTimeStr(String startTimeStr) {
                this.startTimeStr = startTimeStr;
            }
        }
    }
}
