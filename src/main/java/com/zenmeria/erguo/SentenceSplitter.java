/*
 * Splits text into sentences and can also fingerprint text. splitSentences cuts the text into
 * paragraphs at each newline and hands each one to splitParagraph. splitParagraph scans for
 * terminal punctuation, asks isSentenceBoundary whether each one really ends a sentence, and
 * forces a break at the last comma or semicolon when a sentence grows too long. Every sentence is
 * stored as trimmed text with its offsets in the whole input and a CJK flag. Separately,
 * normalizedHash unifies quotes, dashes and whitespace, then hashes the result as MD5 hex.
 */
package com.zenmeria.erguo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SentenceSplitter {

    /** 单句最大字符数（按段首是否含中文区分），超过则在逗号、分号等处强制断句 */
    public static final int maxLatinLength = 320;
    public static final int maxCjkLength = 140;

    /**
     * A forced break is taken only when the clause mark lies more than this many characters past
     * the sentence start; otherwise the length check simply repeats on each later character.
     */
    public static final int minSplitOffset = 60;

    /** 称谓、月份等缩写，其后的句点不视为句末 */
    public static final Set<String> titleWords = new HashSet<>();
    /** 常见缩写，其后的句点仅在后接大写字母时视为句末 */
    public static final Set<String> abbreviations = new HashSet<>();

    static {
        // Entries are lowercase because they are compared with the lowercased word returned by
        // precedingWord.
        String[] titles = {"mr", "mrs", "ms", "dr", "prof", "st", "jr", "sr", "rev", "hon", "gen", "col", "capt", "sgt",
                "lt", "maj", "supt", "messrs", "mme", "mlle", "no", "nos", "vol", "vols", "ch", "chap", "fig", "figs",
                "pp", "ed", "eds", "jan", "feb", "mar", "apr", "jun", "jul", "aug", "sept", "sep", "oct", "nov", "dec",
                "mon", "tue", "tues", "wed", "thu", "thur", "thurs", "fri", "sat", "sun"};
        for (String t : titles) titleWords.add(t);
        // Some entries keep their inner dots, such as "e.g", because precedingWord includes dots
        // in the word it returns.
        String[] abbrs = {"etc", "vs", "cf", "al", "ca", "approx", "dept", "est", "inc", "ltd", "co", "corp", "univ",
                "assn", "bros", "min", "max", "e.g", "i.e", "a.m", "p.m", "u.s", "u.k", "u.s.a", "p.s", "ph.d", "b.c", "a.d"};
        for (String a : abbrs) abbreviations.add(a);
    }

    public static class Sentence {
        public String text = "";

        public int start; //去除前置空白后的起始位置

        /**
         * Exclusive end of the untrimmed slice, so for a paragraph's last piece it can lie past
         * trailing whitespace that text no longer holds.
         */
        public int end;

        /**
         * True when the trimmed text holds any character in U+4E00–U+9FFF.
         */
        public boolean cjk;


        /**
         * For CJK every character counts, punctuation and spaces included; otherwise runs of
         * letters or digits are counted, so "it's 3.5" gives 4.
         */
        public int countWords() {
            if (cjk) return text.length();
            int words = 0;
            boolean inWord = false;
            for (int i = 0; i < text.length(); i++) {
                boolean alnum = Character.isLetterOrDigit(text.charAt(i));
                if (alnum && !inWord) words++;
                inWord = alnum;
            }
            return words;
        }
    }

    public static List<String> sentenceTexts(String text) {
        List<Sentence> items = splitSentences(text);
        List<String> result = new ArrayList<>(items.size());
        for (Sentence it : items) result.add(it.text);
        return result;
    }

    /**
     * Empty lines are skipped because i equals paraStart there; a '\r' before '\n' stays inside
     * the paragraph and is trimmed later. Offsets refer to the whole text.
     */
    public static List<Sentence> splitSentences(String text) {
        List<Sentence> result = new ArrayList<>();
        if (text == null || text.length() == 0) return result;
        int n = text.length();
        int paraStart = 0;
        for (int i = 0; i <= n; i++) {
            if (i == n || text.charAt(i) == '\n') {
                if (i > paraStart) splitParagraph(text, paraStart, i, result);
                paraStart = i + 1;
            }
        }
        return result;
    }

    public static void splitParagraph(String text, int start, int end, List<Sentence> out) {
        int begin = start;
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (!isTerminalPunctuation(c)) {
                // 以句首 40 个字符内是否含中文决定长度上限
                int cap = containsCjkInRange(text, begin, Math.min(begin + 40, end)) ? maxCjkLength : maxLatinLength;
                if (i - begin >= cap) {
                    // Searches backward from i for the last comma, enumeration comma or semicolon
                    // after begin; returns -1 if none.
                    int clauseBreak = findClauseBreak(text, begin, i);
                    if (clauseBreak > begin + minSplitOffset) {
                        // Moves one past the mark so the punctuation stays with the first part.
                        clauseBreak = clauseBreak + 1;
                        addSentence(out, text, begin, clauseBreak);
                        i = skipWhitespace(text, clauseBreak, end);
                        begin = i;
                    }
                }
            } else {
                // Extends the cut over closing quotes and brackets and over repeated terminals, so
                // `?!")` all stay in one sentence.
                int cut = i + 1;
                while (cut < end && isClosingPunctuation(text.charAt(cut))) cut++;
                if (isSentenceBoundary(text, i, cut, end)) {
                    addSentence(out, text, begin, cut);
                    begin = skipWhitespace(text, cut, end);
                    // The loop's increment then lands exactly on the new sentence start.
                    i = begin - 1;
                }
            }
        }
        // Trailing text with no accepted boundary still becomes the paragraph's last sentence.
        if (begin < end) {
            addSentence(out, text, begin, end);
        }
    }

    public static boolean isTerminalPunctuation(char c) {
        return (c == '.') || (c == '!') || (c == '?') || (c == '。') || (c == '！') || (c == '？') || (c == '…');
    }

    /**
     * Terminal marks are included so that runs like "?!" or "..." are absorbed into the cut.
     */
    public static boolean isClosingPunctuation(char c) {
        return (c == '"') || (c == '\'') || (c == ')') || (c == ']') || (c == '}') || (c == '”') || (c == '’') || (c == '」') || (c == '』') || (c == '）')
                || (c == '.') || (c == '!') || (c == '?') || (c == '…') || (c == '！') || (c == '？');
    }

    public static boolean isOpeningQuote(char c) {
        return (c == '"') || (c == '\'') || (c == '(') || (c == '[') || (c == '“') || (c == '‘') || (c == '「') || (c == '『') || (c == '（');
    }

    /**
     * The terminal is the index of the punctuation and next is the index after any closers; end
     * bounds the paragraph.
     */
    public static boolean isSentenceBoundary(String text, int terminal, int next, int end) {
        char t = text.charAt(terminal);
        int afterSpace = skipWhitespace(text, next, end);
        // A lowercase letter next, even after spaces, means the sentence goes on, as in "approx.
        // ten".
        boolean lowerHead = afterSpace < end && Character.isLowerCase(text.charAt(afterSpace));
        if (lowerHead) return false;
        if ((t == '.') || (t == '!') || (t == '?')) {
            boolean hasNext = next < end;
            if (hasNext) {
                char after = text.charAt(next);
                // A Latin letter or digit right after the mark, with no space, marks a token such
                // as "example.com". Characters from U+2E80 up are exempt, so CJK text may follow
                // directly.
                boolean latinWord = (after < 0x2E80) && Character.isLetterOrDigit(after);
                if (latinWord) return false;
            }
        }
        // Any terminal other than '.' that passed the checks above ends the sentence.
        if (t != '.') {
            return true;
        }
        boolean bothDigits = (terminal > 0) && ((terminal + 1) < end)
                && Character.isDigit(text.charAt(terminal - 1)) && Character.isDigit(text.charAt(terminal + 1));
        if (bothDigits) return false;
        // In "Wait... Then" the first two dots fail here; only the last dot, followed by a space,
        // can end the sentence, so the cut lands after the whole run.
        boolean doubleDot = ((terminal + 1) < end) && (text.charAt(terminal + 1) == '.');
        if (doubleDot) return false;
        // The next visible character must be a letter, digit, opening quote or terminal; a dash or
        // comma after the dot keeps the sentence going.
        boolean s3rest = afterSpace < end;
        if (s3rest) {
            char r = text.charAt(afterSpace);
            boolean okRest = Character.isLetterOrDigit(r) || isOpeningQuote(r) || isTerminalPunctuation(r);
            if (!okRest) return false;
        }
        String word = precedingWord(text, terminal);
        boolean noWord = word.length() == 0;
        if (noWord) return true;
        String lower = word.toLowerCase();
        boolean isTitle = titleWords.contains(lower);
        // Titles never end a sentence, so "Dr. Smith" stays whole.
        if (isTitle) return false;
        boolean isAbbr = abbreviations.contains(lower);
        // At paragraph end nothing follows, so this returns false, but the text is still emitted
        // by the leftover step in splitParagraph.
        if (isAbbr) {
            boolean s3upper = afterSpace < end && Character.isUpperCase(text.charAt(afterSpace));
            return s3upper;
        }
        // A single capital letter is treated as an initial, as in "J. Smith".
        boolean singleUpperName = (word.length() == 1) && Character.isUpperCase(word.charAt(0));
        return !singleUpperName;
    }

    /**
     * Walks left over letters, digits and dots, then strips leading dots: in "the U.S." at the
     * last dot the word is "U.S", which lowercases to the abbreviation "u.s".
     */
    public static String precedingWord(String text, int pos) {
        int j = pos - 1;
        boolean end = false;
        while (j >= 0 && !end) {
            char c = text.charAt(j);
            if (Character.isLetterOrDigit(c) || (c == '.')) j--;
            else end = true;
        }
        String word = text.substring(j + 1, pos);
        boolean leadingDots = word.startsWith(".");
        while (leadingDots) {
            word = word.substring(1);
            leadingDots = word.startsWith(".");
        }
        return word;
    }

    public static int skipWhitespace(String text, int pos, int end) {
        while (pos < end && Character.isWhitespace(text.charAt(pos))) pos++;
        return pos;
    }

    /**
     * Drops pieces that are empty or a single non-alphanumeric character, such as a lone "." or
     * "—".
     */
    public static void addSentence(List<Sentence> out, String text, int start, int end) {
        String raw = text.substring(start, end);
        String trimmed = raw.trim();
        boolean trivial = (trimmed.length() == 0) || ((trimmed.length() == 1)
                && (!Character.isLetterOrDigit(trimmed.charAt(0))));
        if (trivial) return;
        Sentence it = new Sentence();
        it.text = trimmed;
        // Moves start past the leading whitespace so it points at the first character of the
        // content.
        it.start = start + (raw.length() - contentLength(raw));
        it.end = end;
        it.cjk = containsCjk(trimmed);
        out.add(it);
    }

    /**
     * Returns the length left after removing leading whitespace only; trailing whitespace is still
     * counted.
     */
    public static int contentLength(String raw) {
        int lead = 0;
        boolean leading = true;
        while (lead < raw.length() && leading) {
            boolean spaced = Character.isWhitespace(raw.charAt(lead));
            if (spaced) lead++;
            else leading = false;
        }
        return raw.length() - lead;
    }

    public static boolean containsCjk(String s) {
        int j = 0;
        boolean found = false;
        while (j < s.length() && !found) {
            char c = s.charAt(j);
            boolean cjk = (c >= '一') && (c <= '鿿');
            if (cjk) found = true;
            j++;
        }
        return found;
    }

    /**
     * End is exclusive and start is clamped to 0.
     */
    public static boolean containsCjkInRange(String text, int start, int end) {
        boolean found = false;
        int j = Math.max(0, start);
        while (j < end && !found) {
            char c = text.charAt(j);
            boolean cjk = (c >= '一') && (c <= '鿿');
            if (cjk) found = true;
            j++;
        }
        return found;
    }

    /**
     * Only indexes after start are checked, so a mark at start itself is never returned.
     */
    public static int findClauseBreak(String text, int start, int end) {
        int result = -1;
        boolean found = false;
        for (int i = end - 1; i > start && !found; i--) {
            char c = text.charAt(i);
            boolean clause = (c == ',') || (c == '，') || (c == '、') || (c == ';') || (c == '；');
            if (clause) {
                result = i;
                found = true;
            }
        }
        return result;
    }

    /**
     * Texts that differ only in curly quotes, en or em dashes, or whitespace runs get the same
     * hash.
     */
    public static String normalizedHash(String text) {
        return md5Hex(normalizeText(text));
    }

    public static String normalizeText(String s) {
        String result;
        if (s == null) {
            result = "";
        } else {
            // For example, "“Hi”  —\n there" becomes "\"Hi\" - there".
            result = s.replace('‘', '\'').replace('’', '\'').replace('“', '"').replace('”', '"')
                    .replace('–', '-').replace('—', '-')
                    .replaceAll("\\s+", " ").trim();
        }
        return result;
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two lowercase hex digits, giving 32 characters in total.
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Throwable t) {
            // On any failure the result is the decimal String.hashCode, which has a different form
            // and may be negative.
            return String.valueOf(input.hashCode());
        }
    }
}
