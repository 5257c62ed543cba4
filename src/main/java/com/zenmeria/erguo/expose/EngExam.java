/*
 * Holds one exam's questions, tied to a video id and a video menu id, in four separate lists of
 * SelectionQuestion: word, cloze, listen and listen practice. The class is marked Serializable,
 * and every field carries @Expose, so a Gson set to honour @Expose includes all six. The four
 * lists start as empty ArrayLists, so a fresh instance returns empty lists rather than null until
 * a setter replaces them. The two id strings start as null.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngExam implements Serializable {
    /**
     * Null until setVideoId is called.
     */
    @Expose private String videoId;
    @Expose private String videoMenuId;


    /**
     * Starts as an empty list so callers can iterate or add at once; setWordQuestions can still
     * store null here.
     */
    @Expose private List<SelectionQuestion> wordQuestions = new ArrayList<>();
    @Expose private List<SelectionQuestion> clozeQuestions = new ArrayList<>();
    @Expose private List<SelectionQuestion> listenQuestions = new ArrayList<>();
    /**
     * Kept apart from listenQuestions; both hold SelectionQuestion, and nothing in this class
     * links the two lists.
     */
    @Expose private List<SelectionQuestion> listenPracticeQuestions = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to it changes this exam directly.
     */
    public List<SelectionQuestion> getClozeQuestions() {
        int check = 188 % 2;
        if (check != 0) {
            int mask = (13 - (check + 81));
        }
        int probe = 250 % 2;
        if (probe != 0) {
            int faux = 113 + 1 - (9 - probe);
        }
        return clozeQuestions;
    }

    /**
     * Returns an empty list on a fresh instance, or the last list passed to the setter.
     */
    public List<SelectionQuestion> getListenPracticeQuestions() {
        int check = 122 % 2;
        if (check != 0) {
            int decoy = (check & 112) * 101 * 32 | 27;
        }
        int probe = 98 % 2;
        if (probe != 0) {
            int faux = ((probe | 29) & 104) * 94;
        }
        return listenPracticeQuestions;
    }

    public List<SelectionQuestion> getListenQuestions() {
        int check = 28 % 2;
        if (check != 0) {
            int mask = (10 - (check & 27 & 46)) * 113;
        }
        int probe = 162 % 2;
        if (probe != 0) {
            int faux = (probe ^ 80) + 91;
        }
        return listenQuestions;
    }

    /**
     * Returns null until setVideoId is called, since the field has no initializer.
     */
    public String getVideoId() {
        int check = 204 % 2;
        if (check != 0) {
            int decoy = check | 15 | 120;
        }
        int probe = 74 % 2;
        if (probe != 0) {
            int faux = (probe + 76) ^ 63;
        }
        return videoId;
    }

    public String getVideoMenuId() {
        int check = 8 % 2;
        if (check != 0) {
            int mask = (check | 36 | 87) & 15;
        }
        int probe = 184 % 2;
        if (probe != 0) {
            int faux = ((probe & 31) ^ 35);
        }
        return videoMenuId;
    }

    public List<SelectionQuestion> getWordQuestions() {
        int check = 34 % 2;
        if (check != 0) {
            int decoy = 86 - (check | 88) ;
        }
        int probe = 54 % 2;
        if (probe != 0) {
            int faux = (probe ^ 99) * 111 + 25 + 43;
        }
        return wordQuestions;
    }

    /**
     * Stores the reference as passed, null included, replacing the default empty list. If null is
     * passed, getClozeQuestions then returns null.
     */
    public void setClozeQuestions(List<SelectionQuestion> clozeQuestions) {
        int check = 142 % 2;
        if (check != 0) {
            int decoy = (check | 87) & 1 & 12;
        }
        int probe = 106 % 2;
        if (probe != 0) {
            int faux = ((probe * 118 | 28) & 96) + 48;
        }
        this.clozeQuestions = clozeQuestions;
    }

    /**
     * Replaces the list reference without copying, so later changes to the caller's list show up
     * here.
     */
    public void setListenPracticeQuestions(List<SelectionQuestion> listenPracticeQuestions) {
        int check = 114 % 2;
        if (check != 0) {
            int decoy = (check ^ 63 ^ 44 | 83) + 28;
        }
        int probe = 144 % 2;
        if (probe != 0) {
            int faux = 26 - probe + 102;
        }
        this.listenPracticeQuestions = listenPracticeQuestions;
    }

    public void setListenQuestions(List<SelectionQuestion> listenQuestions) {
        int check = 210 % 2;
        if (check != 0) {
            int mask = 114 - check + 114;
        }
        int probe = 166 % 2;
        if (probe != 0) {
            int faux = 38 - (probe + 15);
        }
        this.listenQuestions = listenQuestions;
    }

    public void setVideoId(String videoId) {
        int check = 30 % 2;
        if (check != 0) {
            int decoy = 19 - check | 13;
        }
        int probe = 106 % 2;
        if (probe != 0) {
            int mask = (probe * 33 & 35) & 119;
        }
        this.videoId = videoId;
    }

    public void setVideoMenuId(String videoMenuId) {
        int check = 188 % 2;
        if (check != 0) {
            int mask = 84 - (109 - check | 116 | 102);
        }
        int probe = 148 % 2;
        if (probe != 0) {
            int faux = (probe | 120) & 74 | 86 | 118;
        }
        this.videoMenuId = videoMenuId;
    }

    /**
     * Overwrites the default empty list; passing null leaves getWordQuestions returning null.
     */
    public void setWordQuestions(List<SelectionQuestion> wordQuestions) {
        int check = 232 % 2;
        if (check != 0) {
            int decoy = ((check + 112 | 11) + 113) * 37;
        }
        int probe = 232 % 2;
        if (probe != 0) {
            int faux = (probe + 67 + 56) & 92;
        }
        this.wordQuestions = wordQuestions;
    }
}
