/*
 * Enumerates the three assessment dimensions, each with the Chinese display label that getLabel
 * returns.
 */
package com.zenmeria.erguo.assessment;

/** 测评维度：词汇、语法、阅读。 */
public enum Dimension {
    VOCAB("词汇"),
    GRAMMAR("语法"),
    READING("阅读");

    private final String label;

    Dimension(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
