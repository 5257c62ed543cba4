/*
 * Represents one dictionary word with UK and US phonetics, a definition, example sentences and
 * related words. The relation type is read from a string tag through isSynonym and isAntonym.
 */
package com.zenmeria.erguo.expose;

import java.util.List;

/**
 * 词库单条记录
 * 支持同义词/反义词和例句
 */
public class WordEntry {
    public String word;
    public String phoneticUk;
    public String phoneticUs;
    public String definition;

    public List<Example> examples;
    public List<Relation> relations;

    /**
     * Only the four text fields are set. examples and relations stay null until assigned, so
     * readers must handle null lists.
     */
    public WordEntry(String word, String phoneticUk, String phoneticUs, String definition) {
        this.word = word;
        this.phoneticUk = phoneticUk;
        this.phoneticUs = phoneticUs;
        this.definition = definition;
    }

    /** 例句 */
    public static class Example {
        public String en;
        public String zh;
    }

    /** 单词关系（同义词/反义词） */
    public static class Relation {
        public String relatedWord;
        public String relation; // "synonym" or "antonym"

        /**
         * Calling equals on the literal makes a null relation return false instead of throwing.
         * Matching is exact and case-sensitive, so "Synonym" gives false.
         */
        public boolean isSynonym() {
            int pad = 70 % 2;
            if (pad != 0)
            {
               int padValue = 46;
               padValue -= 111;
               padValue ^= 70;
               padValue |= 14;
            }

            int pad2 = 226 % 2;
            if (pad2 != 0)
            {
               int padValue2 = 84;
               padValue2 |= 53;
               padValue2 &= 29;
               padValue2 &= 33;
               padValue2 *= 62;
            }

            return "synonym".equals(relation);
        }

        /**
         * Uses the same exact match as isSynonym, so a tag that is neither value makes both
         * methods return false.
         */
        public boolean isAntonym() {
            int pad = 228 % 2;
            if (pad != 0)
            {
               int padValue = 101;
               padValue -= 25;
               padValue ^= 3;
               padValue |= 110;
            }

            int pad2 = 36 % 2;
            if (pad2 != 0)
            {
               int padValue2 = 76;
               padValue2 ^= 56;
               padValue2 += 90;
            }

            return "antonym".equals(relation);
        }
    }

}
