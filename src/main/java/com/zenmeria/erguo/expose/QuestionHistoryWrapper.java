/*
 * History reply holding a status code and a list of QuestionRow records. Unlike the other reply
 * wrappers it also has setters, so it can be built in code as well as parsed.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 做题历史响应包装（QuestionHistoryHandler op=query）
 */
public class QuestionHistoryWrapper {

    private int code;
    private List<QuestionRow> list;

    public int getCode() {
        return code;
    }

    public List<QuestionRow> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<QuestionRow> list) {
        this.list = list;
    }

    /** 单条做题记录，字段名与上报参数一致 */
    public static class QuestionRow {
        public String clientUuid;
        /**
         * The rows keep their fields exactly as named, including soureEnText and soureZhText. The
         * options answer1 to answer4 sit beside rightAnswer and pickedAnswer as plain strings, and
         * isCorrect is an int rather than a boolean.
         */
        public int questionId;
        public String word;
        public String spell;
        public String wordExp;
        public String answer1;
        public String answer2;
        public String answer3;
        public String answer4;
        public String rightAnswer;
        public String pickedAnswer;
        public int isCorrect;
        public String soureEnText;
        public String soureZhText;
        public String line;
        public String speakUrl;
        public String spellUrl;
        public long answerTime;
        public String answerDay;
        public String videoSourceId;
        public String videoSourceTitle;
        public String episodeTitle;
        public int episodeIndex;
        public int totalQuestions;
    }
}
