/*
 * Rejoins text that was hard-wrapped at a fixed width while keeping blank-line paragraph breaks.
 * reflow estimates the typical full line length from the text itself. It then walks the lines,
 * holding a paragraph buffer, and asks shouldJoin whether each next line continues it. joinLines
 * merges lines with a space, with no space across CJK characters, or by removing a hyphen.
 * Finished paragraphs are flushed through appendLine.
 */
package com.zenmeria.erguo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Normalizes book text by removing hard line wraps while keeping genuine
 * paragraph breaks (blank lines).
 */
public class TextReflow {

    /**
     * A floor for the join threshold, and the value percentileLength returns when there are no
     * non-blank lines.
     */
    public static final int MIN_LINE_LENGTH = 12;
    /**
     * A previous line at least this fraction of the 85th-percentile length counts as a full,
     * wrapped line.
     */
    public static final double LINE_LENGTH_RATIO = 0.75;

    public static String reflow(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }

        // The -1 limit keeps trailing empty strings, so blank lines at the end still count.
        String[] lines = text.split("\n", -1);
        if (lines.length < 3) {
            // Text with fewer than three lines comes back as it was, untrimmed.
            return text;
        }

        int percentile85 = percentileLength(lines, 85);
        // For example, a percentile length of 40 gives a threshold of 30. A percentile of 14 gives
        // 10, which is raised to 12.
        int minLineLength = (int) (percentile85 * LINE_LENGTH_RATIO);
        if (minLineLength < MIN_LINE_LENGTH) {
            minLineLength = MIN_LINE_LENGTH;
        }

        StringBuilder result = new StringBuilder(text.length());
        String buffer = null;

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();

            if (line.length() == 0) {
                // A blank line flushes the buffer, which appendLine ends with a newline, and this
                // newline follows it, so the output gets one blank line.
                appendLine(result, buffer);
                buffer = null;
                result.append('\n');
                continue;
            }

            if (buffer == null) {
                buffer = line;
                continue;
            }

            if (shouldJoin(buffer, line, minLineLength)) {
                buffer = joinLines(buffer, line);
            } else {
                appendLine(result, buffer);
                buffer = line;
            }
        }

        appendLine(result, buffer);
        String joined = result.toString();
        // Runs of blank lines left by repeated empty input lines shrink to a single blank line.
        joined = joined.replaceAll("\n{3,}", "\n\n");
        return joined.trim();
    }

    public static int percentileLength(String[] lines, int percentile) {
        List<Integer> lengths = new ArrayList<Integer>();
        for (String line : lines) {
            int length = line.trim().length();
            if (length > 0) {
                lengths.add(Integer.valueOf(length));
            }
        }

        if (lengths.isEmpty()) {
            return MIN_LINE_LENGTH;
        }

        Integer[] values = lengths.toArray(new Integer[0]);
        Arrays.sort(values);
        // For 10 lengths at 85, the index is 850/100 = 8. The min guards the case where the
        // percentile is 100.
        int index = Math.min(values.length - 1, values.length * percentile / 100);
        return values[index];
    }

    public static boolean shouldJoin(String previous, String next, int minLineLength) {
        if (previous.length() == 0 || next.length() == 0) {
            return false;
        }
        if (endsSentence(previous)) {
            return false;
        }
        // A line shorter than the threshold is taken as the last line of a paragraph.
        if (previous.length() < minLineLength) {
            return false;
        }
        if (isChapterTitle(next)) {
            return false;
        }

        char first = next.charAt(0);
        // A capital letter outside the CJK-range code points usually starts a new sentence, so the
        // join happens only after a trailing comma or dash.
        if (first < 0x2E80 && Character.isUpperCase(first)) {
            return endsWithComma(previous);
        }

        return true;
    }

    public static boolean endsSentence(String text) {
        // Checks at most the last four characters, passing over closing quotes and brackets. For
        // example, "end." followed by a closing quote is true. An empty string is false.
        for (int i = text.length() - 1; i >= 0 && i >= text.length() - 4; i--) {
            char ch = text.charAt(i);
            if (ch == '.' || ch == '!' || ch == '?'
                    || ch == ':' || ch == ';'
                    || ch == '。' || ch == '！' || ch == '？'
                    || ch == '…' || ch == '：' || ch == '；') {
                return true;
            }
            if (ch != '"' && ch != '\'' && ch != ')' && ch != '”' && ch != '’'
                    && ch != '」' && ch != '』' && ch != '）') {
                return false;
            }
        }
        return false;
    }

    public static boolean endsWithComma(String text) {
        // Needs a non-empty string. shouldJoin has already ruled out an empty previous line.
        char last = text.charAt(text.length() - 1);
        return last == ','
                || last == '-'
                || last == '—'
                || last == '–'
                || last == '，'
                || last == '、';
    }

    public static boolean isChapterTitle(String line) {
        if (line.length() > 30) {
            return false;
        }
        // Matches Chinese numbered headings or Chapter/CHAPTER followed by digits or Roman
        // numerals. Lines over 30 characters were already rejected.
        return line.matches("^\\s*(第\\s*[0-9一二三四五六七八九十百千零两]{1,10}\\s*[章回节卷部篇].*"
                + "|Chapter\\s+[0-9IVXLC]{1,6}.*|CHAPTER\\s+[0-9IVXLC]{1,6}.*)$");
    }

    public static boolean isCjk(char ch) {
        // Covers only the CJK Unified Ideographs block.
        return ch >= 0x4E00 && ch <= 0x9FFF;
    }

    public static void appendLine(StringBuilder result, String line) {
        if (line == null || line.length() == 0) {
            return;
        }
        result.append(line);
        result.append('\n');
    }

    public static String joinLines(String previous, String next) {
        // Removes the hyphen from a word split at the line end, for example "exam-" and "ple" give
        // "example". A hyphen before an uppercase letter is kept.
        if (previous.endsWith("-") && next.length() > 0 && Character.isLowerCase(next.charAt(0))) {
            return previous.substring(0, previous.length() - 1) + next;
        }
        if (isCjk(previous.charAt(previous.length() - 1)) || isCjk(next.charAt(0))) {
            return previous + next;
        }
        return previous + " " + next;
    }
}
