/*
 * Turns chapter content into BookParagraphAdapter.Para rows of text and translation.
 * buildParagraphs tries three sources in order and returns the first that yields rows: timed
 * sentences from the listen JSON, mixed HTML whose Chinese lines become translations of the line
 * before, and separate English and Chinese HTML paired by index. splitParagraphs and stripHtml
 * serve the HTML paths, reducing markup to trimmed plain-text lines.
 */
package com.zenmeria.erguo;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookContentParser {

    /**
     * DOTALL lets a paragraph span line breaks, and the reluctant group stops at the first closing
     * tag, so "<p>a</p><p>b</p>" yields "a" and "b" rather than one match.
     */
    public static final Pattern PARAGRAPH_PATTERN =
            Pattern.compile("<p[^>]*>(.*?)</p>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static List<String> splitParagraphs(String html) {
        List<String> out = new ArrayList<>();
        if (TextUtils.isEmpty(html)) return out;

        Matcher m = PARAGRAPH_PATTERN.matcher(html);
        boolean matched = false;
        while (m.find()) {
            matched = true;
            String text = stripHtml(m.group(1));
            // Paragraphs that strip to nothing, such as one holding only an image tag, are
            // dropped.
            if (text.length() > 0) out.add(text);
        }
        // No <p> blocks: fall back to splitting the stripped text by line breaks
        if (!matched) {
            // Splitting on runs of newlines keeps blank lines from producing empty entries.
            for (String piece : stripHtml(html).split("\n+")) {
                String t = piece.trim();
                if (t.length() > 0) out.add(t);
            }
        }
        return out;
    }

    public static List<BookParagraphAdapter.Para> parseParagraphs(String html) {
        List<BookParagraphAdapter.Para> out = new ArrayList<>();
        for (String line : splitParagraphs(html)) {
            if (line.length() == 0) continue;
            // A line counts as Chinese if any one character is a CJK ideograph, so an English
            // sentence quoting a single character becomes a translation.
            if (containsChinese(line)) {
                // Chinese lines are attached as the translation of the preceding paragraph
                if (!out.isEmpty()) {
                    BookParagraphAdapter.Para last = out.get(out.size() - 1);
                    if (last.translation.length() == 0) {
                        last.translation = line;
                    } else {
                        // Several Chinese lines after one English line are joined with spaces:
                        // lines X and Y give the translation "X Y".
                        last.translation = last.translation + " " + line;
                    }
                } else {
                    // A Chinese line with no earlier paragraph starts a row that holds only a
                    // translation.
                    BookParagraphAdapter.Para p = new BookParagraphAdapter.Para();
                    p.translation = line;
                    out.add(p);
                }
            } else {
                BookParagraphAdapter.Para p = new BookParagraphAdapter.Para();
                p.text = line;
                out.add(p);
            }
        }
        return out;
    }

    public static List<BookParagraphAdapter.Para> buildParagraphs(String listenContentJson, String htmlContent, String englishHtml, String chineseHtml) {
        if (!TextUtils.isEmpty(listenContentJson)) {
            List<ListenContentParser.Sentence> sentences = ListenContentParser.parseSentences(listenContentJson, 0L);
            // An empty sentence list falls through to the HTML sources.
            if (!sentences.isEmpty()) {
                List<BookParagraphAdapter.Para> out = new ArrayList<>();
                for (ListenContentParser.Sentence sentence : sentences) {
                    BookParagraphAdapter.Para p = new BookParagraphAdapter.Para();
                    p.text = sentence.text;
                    p.translation = sentence.translation;
                    p.startTime = sentence.startTime;
                    p.endTime = sentence.endTime;
                    out.add(p);
                }
                return out;
            }
        }
        if (!TextUtils.isEmpty(htmlContent)) {
            List<BookParagraphAdapter.Para> paragraphs = parseParagraphs(htmlContent);
            if (!paragraphs.isEmpty()) return paragraphs;
        }
        List<String> english = splitParagraphs(englishHtml);
        List<String> chinese = splitParagraphs(chineseHtml);
        List<BookParagraphAdapter.Para> out = new ArrayList<>();
        // The English list sets the row count: with three English and two Chinese paragraphs, the
        // third row gets an empty translation, and extra Chinese paragraphs are dropped.
        for (int i = 0; i < english.size(); i++) {
            BookParagraphAdapter.Para p = new BookParagraphAdapter.Para();
            p.text = english.get(i);
            p.translation = i < chinese.size() ? chinese.get(i) : "";
            out.add(p);
        }
        return out;
    }

    public static boolean containsChinese(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // U+4E00 to U+9FFF is the CJK Unified Ideographs block; full-width punctuation and the
            // extension blocks fall outside it.
            if (c >= '\u4e00' && c <= '\u9fff') return true;
        }
        return false;
    }

    public static String stripHtml(String html) {
        if (html == null) return "";
        // <br> and </p> must become plain <br> tags that the catch-all tag replacement keeps, or
        // they would turn into spaces and the line split would lose them.
        String text = html.replaceAll("(?i)<br\\s*/?>", "<br>")
                .replaceAll("(?i)</p>", "<br>")
                .replaceAll("<(?!br>)[^>]+>", " ");
        try {
            // fromHtml decodes entities and turns <br> into newlines. If it throws, the
            // tag-stripped text is kept with its <br> tags as newlines.
            text = Html.fromHtml(text).toString();
        } catch (Exception ignored) {
            text = text.replace("<br>", "\n");
        }
        // Runs of spaces, tabs and ideographic spaces collapse to one space while newlines are
        // kept, so splitParagraphs can still split on them.
        return text.replaceAll("[ \\t\\u3000]+", " ").trim();
    }
}
