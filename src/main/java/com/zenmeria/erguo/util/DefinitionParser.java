/*
 * Splits a dictionary definition string into entries keyed by part-of-speech abbreviations such as
 * "n." or "adj.". parseEntries first turns break markup into newlines. findMarkers then scans for
 * abbreviation matches and asks findMarkerBoundary whether each one really starts a new entry. The
 * start offsets of the accepted markers cut the text into slices, and normalizeEntryText cleans
 * each slice. Text before the first marker, or a whole text with no marker, becomes an entry with
 * an empty label.
 */
package com.zenmeria.erguo.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DefinitionParser {
    /**
     * Multi-word labels like "aux. v." are listed before "aux" because alternation keeps the first
     * branch that completes, so "aux. v." is captured whole instead of as "aux." followed by a
     * separate "v.".
     */
    public static final String ABBREVIATION_PATTERN =
            "(?:aux\\.[ \\t]*v|modal[ \\t]+v|interj|abbr|adj|adv|ad|a|prep|pron|conj|"
            + "num|art|int|det|phr|vt|vi|suf|pref|pl|sing|symb|aux|n|v)\\.";
    /**
     * The lookbehind rejects abbreviations glued to a word, such as the "a." ending "idea.".
     * Trailing spaces and tabs are consumed so that the match end lands on the definition text.
     */
    public static final Pattern ABBREVIATION_MARKER_PATTERN = Pattern.compile(
            "(?<![A-Za-z])((?:" + ABBREVIATION_PATTERN + "))[ \\t]*", Pattern.CASE_INSENSITIVE);
    public static final Pattern BR_TAG_PATTERN = Pattern.compile("<\\s*br\\s*/?\\s*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern ESCAPED_BR_TAG_PATTERN = Pattern.compile("&lt;\\s*br\\s*/?\\s*&gt;", Pattern.CASE_INSENSITIVE);
    public static final Pattern CJK_CHARACTER_PATTERN = Pattern.compile("[\\u3400-\\u4DBF\\u4E00-\\u9FFF]");
    public static final Pattern LEADING_SEPARATOR_PATTERN = Pattern.compile("^[：:,，;；\\s]+");
    public static final Pattern TRAILING_SEPARATOR_PATTERN = Pattern.compile("[;；\\s]+$");
    public static final Pattern NEWLINE_PATTERN = Pattern.compile("\\s*\\n+\\s*");

    /**
     * Null or blank input gives an empty list, and every result is immutable. An entry is added
     * for every accepted marker even when its text cleans to empty, so a bare "n." yields label
     * "n." with empty text.
     */
    public static List<Entry> parseEntries(String rawDefinition) {
        String normalized = normalizeLineBreaks(rawDefinition);
        if (normalized.isEmpty()) {
            return Collections.emptyList();
        }

        List<Marker> markers = findMarkers(normalized);
        if (markers.isEmpty()) {
            String text = normalizeEntryText(normalized);
            return text.isEmpty() ? Collections.emptyList() : Collections.singletonList(new Entry("", text));
        }

        List<Entry> entries = new ArrayList<>();
        int firstStart = markers.get(0).start;
        // Text ahead of the first marker is kept, with an empty label, only if something remains
        // after cleaning.
        if (firstStart > 0) {
            String text = normalizeEntryText(normalized.substring(0, firstStart));
            if (!text.isEmpty()) {
                entries.add(new Entry("", text));
            }
        }

        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            // Each slice runs from the marker's contentStart to the next marker's boundary start.
            // That boundary may sit on a semicolon or whitespace belonging to the gap, which
            // normalizeEntryText then strips.
            int end = i + 1 < markers.size() ? markers.get(i + 1).start : normalized.length();
            String text = normalizeEntryText(normalized.substring(marker.contentStart, end));
            entries.add(new Entry(marker.label, text));
        }
        return Collections.unmodifiableList(entries);
    }

    /**
     * previousEnd advances only for accepted markers, so a rejected match stays inside the
     * preceding entry's text and the CJK look-back for the next match spans it. For example, "n. 书
     * v. 写" yields markers (0, 3, "n.") and (4, 8, "v."), giving entries "书" and "写".
     */
    public static List<Marker> findMarkers(String text) {
        List<Marker> markers = new ArrayList<>();
        Matcher matcher = ABBREVIATION_MARKER_PATTERN.matcher(text);
        int previousEnd = 0;
        while (matcher.find()) {
            Boundary boundary = findMarkerBoundary(text, matcher.start(1), previousEnd);
            if (!boundary.valid) {
                continue;
            }
            // The label keeps the input's case because matching is case-insensitive, so "N." and
            // "n." produce different labels.
            markers.add(new Marker(boundary.index, matcher.end(), matcher.group(1).trim()));
            previousEnd = matcher.end();
        }
        return markers;
    }

    /**
     * A marker is accepted at text start, after a semicolon (optionally followed by whitespace),
     * after whitespace containing a line break, or after plain whitespace when the text since the
     * previous accepted marker contains a CJK ideograph. English prose such as "see adj. form" is
     * therefore rejected. The returned index is where the preceding slice ends.
     */
    public static Boundary findMarkerBoundary(String text, int markerStart, int previousEnd) {
        if (markerStart == 0) {
            return new Boundary(true, 0);
        }

        boolean sawWhitespace = false;
        boolean sawLineBreak = false;
        int boundaryStart = markerStart;
        int index = markerStart - 1;
        while (index >= 0 && Character.isWhitespace(text.charAt(index))) {
            sawWhitespace = true;
            if (text.charAt(index) == '\n') {
                sawLineBreak = true;
            }
            boundaryStart = index;
            index--;
        }

        // The boundary sits on the semicolon itself, so the semicolon falls outside the previous
        // slice.
        if (index >= 0 && (text.charAt(index) == ';' || text.charAt(index) == '；')) {
            return new Boundary(true, index);
        }
        if (sawLineBreak) {
            // The boundary is clamped because the previous match already consumed its trailing
            // spaces and tabs. In "n.  \nv." the walk back stops at 2, but the previous content
            // starts at 4. A start below that would make the previous slice's substring(4, 2)
            // throw.
            return new Boundary(true, Math.max(boundaryStart, previousEnd));
        }
        if (sawWhitespace && previousEnd < boundaryStart) {
            String previousText = text.substring(previousEnd, boundaryStart);
            if (CJK_CHARACTER_PATTERN.matcher(previousText).find()) {
                return new Boundary(true, boundaryStart);
            }
        }
        return new Boundary(false, markerStart);
    }

    /**
     * Escaped and literal br tags, the two-character texts backslash-r and backslash-n, and real
     * CR or CRLF all become "\n". Each two-part sequence is replaced before its single parts, so a
     * CRLF in either form yields one newline rather than two.
     */
    public static String normalizeLineBreaks(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        String withoutEscapedBreaks = ESCAPED_BR_TAG_PATTERN.matcher(trimmed).replaceAll("\n");
        return BR_TAG_PATTERN.matcher(withoutEscapedBreaks)
                .replaceAll("\n")
                .replace("\\r\\n", "\n")
                .replace("\\n", "\n")
                .replace("\\r", "\n")
                .replace("\r\n", "\n")
                .replace('\r', '\n')
                .trim();
    }

    /**
     * Strips leading colons, commas, semicolons and whitespace, but only semicolons and whitespace
     * at the end, so a trailing comma or colon survives. Each newline run, with its surrounding
     * whitespace, then becomes one full-width semicolon. For example, "：书\n\n 写；" becomes "书；写".
     */
    public static String normalizeEntryText(String text) {
        String normalized = text.trim();
        normalized = LEADING_SEPARATOR_PATTERN.matcher(normalized).replaceFirst("");
        normalized = TRAILING_SEPARATOR_PATTERN.matcher(normalized).replaceFirst("");
        return NEWLINE_PATTERN.matcher(normalized).replaceAll("；").trim();
    }

    public static final class Entry {
        public final String partOfSpeech;
        public final String text;

        public Entry(String partOfSpeech, String text) {
            this.partOfSpeech = partOfSpeech;
            this.text = text;
        }

        public String getPartOfSpeech() {
            return partOfSpeech;
        }

        public String getText() {
            return text;
        }

        /**
         * Joins label and text with a space, falling back to whichever one is non-empty.
         * parseEntries never passes null for either field.
         */
        public String getDisplayText() {
            if (partOfSpeech.isEmpty()) {
                return text;
            }
            if (text.isEmpty()) {
                return partOfSpeech;
            }
            return partOfSpeech + " " + text;
        }
    }

    public static final class Marker {
        /**
         * start is the boundary index where the preceding slice ends, and contentStart lies just
         * past the abbreviation and its trailing spaces and tabs.
         */
        public final int start;
        public final int contentStart;
        public final String label;

        public Marker(int start, int contentStart, String label) {
            this.start = start;
            this.contentStart = contentStart;
            this.label = label;
        }
    }

    public static final class Boundary {
        /**
         * When valid is false, index holds the unchanged marker start, and findMarkers skips the
         * match.
         */
        public final boolean valid;
        public final int index;

        public Boundary(boolean valid, int index) {
            this.valid = valid;
            this.index = index;
        }
    }
}
