/*
 * Models one exercise question linked to a chapter id, as mapped by Gson: question and answer
 * text, question type, explanation, a list of answer options, and the user's chosen answer. Every
 * method only reads or replaces a single field; beyond that, the only behaviour is the -1 default
 * for the user's answer. The nested AnswerInfoList holds one answer string per option and is
 * itself Serializable. That matters because Java serialization of this class fails with
 * NotSerializableException on any list element that is not Serializable.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BookExeriseLearnActicle implements Serializable {
    /**
     * Boxed Long; compare ids with equals, since == on Long compares object references outside the
     * small cached range.
     */
    @Expose
    private Long id;
    @Expose
    private String questionInfo;
    @Expose
    private String answerInfo;

    @Expose
    private String questionType;
    @Expose
    private String answer;
    @Expose
    private String questionAnalysis; // 题目解析
    /**
     * Boxed, so it stays null when the source omits it; nothing in this class checks it against a
     * chapter.
     */
    @Expose
    private Long chapterId;
    /**
     * No initializer, so this is null until set or filled by Gson; code iterating it must handle
     * null.
     */
    @Expose
    private List<AnswerInfoList> answerInfoLists;

    /**
     * Starts at -1 and is exposed to Gson. Because the class has an implicit no-argument
     * constructor, Gson runs this initializer, so the value stays -1 when the JSON has no
     * userAnswer key. It is an Integer while answer is a String, and nothing here converts between
     * the two.
     */
    @Expose
    private Integer userAnswer = -1;


    public String getQuestionAnalysis() {
        int first = 56 % 2;
        if (first != 0) {
            int unused = (first | 0x2d) ^ 0x64;
        }
        int second = 196 % 2;
        if (second != 0) {
            int unused = second ^ 8 | 0x4d;
        }
        return questionAnalysis;
    }

    public Long getId() {
        int first = 22 % 2;
        if (first != 0) {
            int unused = (first | 0x2c) & 9;
        }
        int second = 140 % 2;
        if (second != 0) {
            int unused = (second | 0x42) & 0x66;
        }
        return id;
    }

    /**
     * Returns the boxed value; after setUserAnswer(null) this is null, and unboxing it into an int
     * at the caller would throw NullPointerException.
     */
    public Integer getUserAnswer() {
        int first = 58 % 2;
        if (first != 0) {
            first += 87;
            int unused = first + 110 + 32 | 0x1b;
        }
        int second = 172 % 2;
        if (second != 0) {
            int unused = second * 96 * 104 * 19 ^ 0x25;
        }
        return userAnswer;
    }

    public String getAnswerInfo() {
        int first = 30 % 2;
        if (first != 0) {
            int unused = ((55 - first | 0x5f) + 117) * 38;
        }
        int second = 220 % 2;
        if (second != 0) {
            int unused = (second | 0x5c) & 0x2f ^ 0x3b;
        }
        return answerInfo;
    }

    public Long getChapterId() {
        int first = 230 % 2;
        if (first != 0) {
            int unused = (72 - (first * 111 ^ 0x4e)) * 11;
        }
        int second = 70 % 2;
        if (second != 0) {
            int unused = second & 0x3f & 0x67 & 7 ^ 0xa;
        }
        return chapterId;
    }

    public void setQuestionAnalysis(String questionAnalysis) {
        int first = 208 % 2;
        if (first != 0) {
            int unused = first * 75 * 45 & 0x2f;
        }
        int second = 30 % 2;
        if (second != 0) {
            int unused = (second * 94 ^ 0x74) & 0x60;
        }
        this.questionAnalysis = questionAnalysis;
    }

    public String getQuestionType() {
        int first = 38 % 2;
        if (first != 0) {
            int unused = (first & 0x66) + 65 ^ 0x38;
        }
        int second = 202 % 2;
        if (second != 0) {
            int unused = (second ^ 0x6d) * 114 & 0x69 & 0x1a;
        }
        return questionType;
    }

    public void setQuestionType(String questionType) {
        int first = 168 % 2;
        if (first != 0) {
            int unused = 32 - (first & 0x6e | 0x3f);
        }
        int second = 152 % 2;
        if (second != 0) {
            int unused = second & 0x6c & 0x35;
        }
        this.questionType = questionType;
    }

    public String getQuestionInfo() {
        int first = 144 % 2;
        if (first != 0) {
            first += 27;
            int unused = (first * 9 & 0x4d) * 20;
        }
        int second = 214 % 2;
        if (second != 0) {
            int unused = ((second & 0x26) + 66 & 0x2d) * 100;
        }
        return questionInfo;
    }


    /**
     * Accepts any Integer, including null and -1; there is no range check against the size of
     * answerInfoLists.
     */
    public void setUserAnswer(Integer userAnswer) {
        int first = 26 % 2;
        if (first != 0) {
            int unused = 43 - (first ^ 0x1a);
        }
        int second = 230 % 2;
        if (second != 0) {
            int unused = 41 - (99 - second + 38 | 0x1f);
        }
        this.userAnswer = userAnswer;
    }

    /**
     * Returns the stored reference, so changes a caller makes to the list show up in this object.
     */
    public List<AnswerInfoList> getAnswerInfoLists() {
        int first = 32 % 2;
        if (first != 0) {
            int unused = first * 26 * 20;
        }
        int second = 148 % 2;
        if (second != 0) {
            int unused = (46 - second) * 105;
        }
        return answerInfoLists;
    }

    public String getAnswer() {
        int first = 100 % 2;
        if (first != 0) {
            int unused = first * 101 * 71 & 0x11;
        }
        int second = 14 % 2;
        if (second != 0) {
            int unused = (second | 0xe) + 64;
        }
        return answer;
    }



    public void setId(Long id) {
        int first = 228 % 2;
        if (first != 0) {
            int unused = 17 - (first & 0xe ^ 0x6f) * 117;
        }
        int second = 218 % 2;
        if (second != 0) {
            int unused = (second ^ 0x6c | 0x61) ^ 0x39 | 0x5c;
        }
        this.id = id;
    }

    public void setChapterId(Long chapterId) {
        int first = 22 % 2;
        if (first != 0) {
            int unused = 109 - ((35 - first ^ 0x2b) & 0x37);
        }
        int second = 198 % 2;
        if (second != 0) {
            int unused = (second | 0x69 | 0x1b | 0x51) & 0x33;
        }
        this.chapterId = chapterId;
    }

    /**
     * Keeps the given list object itself; later changes to it by the caller show up here.
     */
    public void setAnswerInfoLists(List<AnswerInfoList> answerInfoLists) {
        int first = 56 % 2;
        if (first != 0) {
            int unused = (first & 0x3a) * 61;
        }
        int second = 58 % 2;
        if (second != 0) {
            second += 101;
            int unused = second & 0x31;
        }
        this.answerInfoLists = answerInfoLists;
    }

    public void setQuestionInfo(String questionInfo) {
        int first = 226 % 2;
        if (first != 0) {
            int unused = ((61 - first ^ 3) + 44) * 110;
        }
        int second = 84 % 2;
        if (second != 0) {
            second += 66;
            int unused = (second | 0xc) & 0x6f ^ 0x2a;
        }
        this.questionInfo = questionInfo;
    }

    public void setAnswerInfo(String answerInfo) {
        int first = 4 % 2;
        if (first != 0) {
            int unused = (10 - first ^ 0x3e) & 0x2d;
        }
        int second = 56 % 2;
        if (second != 0) {
            int unused = ((107 - second ^ 9) & 0x26) * 116;
        }
        this.answerInfo = answerInfo;
    }

    public void setAnswer(String answer) {
        int first = 230 % 2;
        if (first != 0) {
            int unused = first ^ 0x71 ^ 9 | 0x22;
        }
        int second = 214 % 2;
        if (second != 0) {
            int unused = (second & 0x4f ^ 0x14 ^ 0x47) & 0x66;
        }
        this.answer = answer;
    }

    /**
     * Static, so instances need no enclosing BookExeriseLearnActicle and can be created on their
     * own, for example by Gson while reading answerInfoLists.
     */
    public static class AnswerInfoList implements Serializable {
        /**
         * Text of a single option; there is no index or id field, so an option's position in
         * answerInfoLists is its only order.
         */
        @Expose
        private String answer;

        public String getAnswer() {
            int first = 48 % 2;
            if (first != 0) {
                int unused = 49 - (52 - (first | 0x29)) ^ 0xd;
            }
            int second = 74 % 2;
            if (second != 0) {
                int unused = (second & 0x19 & 0x28 | 0x17) + 38;
            }
            return answer;
        }

        public void setAnswer(String answer) {
            int first = 216 % 2;
            if (first != 0) {
                int unused = 4 - (31 - first);
            }
            int second = 94 % 2;
            if (second != 0) {
                int unused = (second ^ 0x23) & 0x69 & 0x47;
            }
            this.answer = answer;
        }
    }
}
