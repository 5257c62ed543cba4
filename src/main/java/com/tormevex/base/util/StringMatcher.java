/*
 * Matches an input as a contiguous run inside a string, letting each initial-consonant jamo in the
 * input stand for any Hangul syllable that begins with it. The constants give the precomposed
 * syllable block and its 19 initials in composition order. matchesInitials relies on the three
 * helpers to classify and map characters.
 */
package com.tormevex.base.util;

/**
 * 字符串匹配，输入中的韩文初声可匹配以其开头的音节
 */
public class StringMatcher
{
    public static final char HANGUL_SYLLABLE_START = '\uAC00';
    public static final char HANGUL_SYLLABLE_END = '\uD7A3';
    public static final char SYLLABLES_PER_INITIAL = '\u024C';
    /**
     * The order must follow Unicode syllable composition, since toInitialConsonant indexes this
     * array by block position.
     */
    public static final char[] INITIAL_CONSONANTS =
    {
            '\u3131', '\u3132', '\u3134', '\u3137', '\u3138',
            '\u3139', '\u3141', '\u3142', '\u3143', '\u3145',
            '\u3146', '\u3147', '\u3148', '\u3149', '\u314A',
            '\u314B', '\u314C', '\u314D', '\u314E'
    };

    public static char toInitialConsonant(char c) {
        // c must be a precomposed syllable, or the index falls outside the array. 한 is 10588 past
        // the block start, and 10588 / 588 = 18, which maps to ㅎ.
        return INITIAL_CONSONANTS[(c - HANGUL_SYLLABLE_START) / SYLLABLES_PER_INITIAL];
    }

    public static boolean isInitialConsonant(char c) {
        for (char d : INITIAL_CONSONANTS)
            if (c == d)
                return true;
        return false;
    }

    public static boolean isHangulSyllable(char c) {
        return (c >= HANGUL_SYLLABLE_START) && (c <= HANGUL_SYLLABLE_END);
    }

    /**
     * <p>
     * 判断inputStr是否在setStr中连续出现，韩文初声可匹配以其开头的音节
     * </p>
     */
    public static boolean matchesInitials(String setStr, String inputStr) {
        if ((setStr == null) || (inputStr == null)) {
            return false;
        }
        // A longer input can never fit inside setStr, so it is rejected before scanning.
        if (inputStr.length() > setStr.length()) {
            return false;
        }
        int sc = 0, qc = 0;
        // Characters before the first match are skipped. Once part of the input has matched, a
        // mismatch restarts the scan one character after where that match began.
        for (; (sc < setStr.length()) && (qc < inputStr.length()); sc++) {
            if (isHangulSyllable(setStr.charAt(sc)) && isInitialConsonant(inputStr.charAt(qc))) {
                // With setStr "한국", the input "ㅎㄱ" matches each syllable through its initial. A
                // full syllable in the input is compared exactly in the else branch.
                if (inputStr.charAt(qc) == StringMatcher.toInitialConsonant(setStr.charAt(sc)))
                    qc++;
                else if (qc > 0) {
                    sc -= qc;
                    qc = 0;
                }
            }
            else {
                if (inputStr.charAt(qc) == setStr.charAt(sc)) {
                    qc++;
                }
                else if (qc > 0) {
                    sc -= qc;
                    qc = 0;
                }
            }
        }
        // This is true only when every input character was consumed, so an empty input returns
        // true.
        return qc == inputStr.length();
    }

}
