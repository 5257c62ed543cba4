/*
 * Holds a fixed record of one answer: the question, the chosen index and a timestamp. Correctness
 * is set once at construction by comparing the choice with the question's correct index.
 */
package com.zenmeria.erguo.assessment;

/**
 * 答案记录 — 记录用户的每一次答题行为。
 * 用于能力值估计和维度分析。
 */
public class AnswerRecord {
    public final Question question;
    public final int choice;
    public final boolean correct;
    public final long timestamp;

    public AnswerRecord(Question question, int choice, long timestamp) {
        this.question = question;
        this.choice = choice;
        this.correct = choice == question.getCorrectIndex();
        this.timestamp = timestamp;
    }

    public Question getQuestion() { return question; }
    public int getChoice() { return choice; }
    public boolean isCorrect() { return correct; }
    public long getTimestamp() { return timestamp; }
}
