/*
 * Holds one assessment item: its id, position, dimension, IRT difficulty and discrimination,
 * question text, options, correct option index and explanation. Every field is final and is set
 * only in a constructor. The shorter constructor delegates to the full one with a discrimination
 * of 1.0.
 */
package com.zenmeria.erguo.assessment;

import java.util.List;

/**
 * 题目持有：题干、选项、IRT 参数、维度标记
 */
public class Question {

    public final String id;    // 题目 ID
    public final int index;         // 题目索引
    public final Dimension dimension;  // 题目维度
    public final double difficulty;    // 题目难度
    public final double discrimination;// 区分度
    public final String text;          // 题干
    public final List<String> options; // 选项列表
    /**
     * This is an index into options, as passed in; it is not checked against the size of the list.
     */
    public final int correctIndex;
    public final String explanation;

    public Question(String id, int index, Dimension dimension,
                    double difficulty, double discrimination,
                    String text, List<String> options,
                    int correctIndex, String explanation) {
        this.id = id;
        this.index = index;
        this.dimension = dimension;
        this.difficulty = difficulty;
        this.discrimination = discrimination;
        this.text = text;
        // The list reference is stored exactly as passed, so later changes the caller makes to it
        // show through getOptions.
        this.options = options;
        this.correctIndex = correctIndex;
        this.explanation = explanation;
    }

    /**
     * getPrompt and getText both return the same text field.
     */
    public String getPrompt() {
        return text;
    }

    public int getCorrectIndex() {
        return correctIndex;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public Dimension getDimension() {
        return dimension;
    }

    public double getDiscrimination() {
        return discrimination;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public List<String> getOptions() {
        return options;
    }

    // 区分度默认 1.0
    public Question(String id, int index, Dimension dimension,
                    double difficulty, String text,
                    List<String> options, int correctIndex, String explanation) {
        // Fills in a discrimination of 1.0 and otherwise passes every argument through unchanged.
        this(id, index, dimension, difficulty, 1.0, text, options, correctIndex, explanation);
    }

}
