/*
 * Turns listen HTML into an ordered list of Sentence objects for display and playback sync.
 * parseSentences works in three passes: it collects non-empty english spans with their start
 * times, attaches the first following china paragraph to each span, then derives each end time
 * from the next sentence's start or from the track duration. splitSentences is an untimed fallback
 * that splits plain text on sentence punctuation, and hasTimedSentence tells callers whether any
 * sentence carries a time. stripHtml and parseTimestamp are the shared helpers for text and
 * hh:mm:ss.mmm times.
 */
package com.zenmeria.erguo;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses listen content HTML: <span class="english"> holds the original sentence, timer attributes
 * give its start time, followread attributes are kept as-is, and optional <p class="china"> elements
 * provide Chinese translations.
 */
public class ListenContentParser {

    /**
     * Times are in milliseconds, and -1 means unknown; index is the position in the returned list.
     */
    public static class Sentence {
        public int index;
        public long startTime = -1L;
        public long endTime = -1L;
        public String text = "";
        public String translation = "";
        public String followRead = "";

        /**
         * A sentence with no start time is never active, and one with no end time stays active
         * from its start onward: start 1000 with end -1 is active at 5000.
         */
        public boolean isActiveAt(long positionMs) {
            if (startTime < 0) {
                return false;
            }
            return positionMs >= startTime && (endTime < 0 || positionMs < endTime);
        }
    }

    public static final Pattern ENGLISH_PATTERN = Pattern.compile(
            "<span[^>]*class\\s*=\\s*\"?english\"?[^>]*>(.*?)</span>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    public static final Pattern TIMER_PATTERN = Pattern.compile(
            "timer\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    public static final Pattern FOLLOW_READ_PATTERN = Pattern.compile(
            "followread\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    public static final Pattern CHINA_PATTERN = Pattern.compile(
            "<p[^>]*class\\s*=\\s*\"?china\"?[^>]*>(.*?)</p>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * durationMs closes the last timed sentence; pass 0 or less to leave it open-ended.
     */
    public static List<Sentence> parseSentences(String content, long durationMs) {
        List<Sentence> sentences = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return sentences;
        }

        List<Integer> englishEnds = new ArrayList<>();
        Matcher matcher = ENGLISH_PATTERN.matcher(content);
        while (matcher.find()) {
            // Timer and followread are searched for in the whole match, which means the span tag
            // together with its content.
            String tag = matcher.group(0);
            Sentence sentence = new Sentence();
            // The index is taken before the empty check, but skipped spans never reach the list,
            // so indexes run 0, 1, 2 without gaps.
            sentence.index = sentences.size();
            sentence.text = stripHtml(matcher.group(1));

            Matcher timer = TIMER_PATTERN.matcher(tag);
            if (timer.find()) {
                sentence.startTime = parseTimestamp(timer.group(1));
            }
            Matcher followRead = FOLLOW_READ_PATTERN.matcher(tag);
            if (followRead.find()) {
                sentence.followRead = followRead.group(1).trim();
            }
            if (sentence.text.length() == 0) {
                continue;
            }
            sentences.add(sentence);
            // englishEnds runs parallel to sentences and holds the position where each kept span
            // ends in the content.
            englishEnds.add(matcher.end());
        }

        List<int[]> chinaSpans = new ArrayList<>();
        List<String> chinaText = new ArrayList<>();
        Matcher chinaMatcher = CHINA_PATTERN.matcher(content);
        while (chinaMatcher.find()) {
            chinaSpans.add(new int[]{chinaMatcher.start(), chinaMatcher.end()});
            chinaText.add(stripHtml(chinaMatcher.group(1)));
        }

        for (int i = 0; i < sentences.size(); i++) {
            int start = englishEnds.get(i);
            // A paragraph belongs to sentence i if it starts after span i ends and before span i+1
            // ends; the last sentence's window runs to the end of the content. Only the first
            // match counts, and paragraphs before the first kept span are ignored.
            int end = i + 1 < englishEnds.size() ? englishEnds.get(i + 1) : Integer.MAX_VALUE;
            for (int j = 0; j < chinaSpans.size(); j++) {
                int chineseStart = chinaSpans.get(j)[0];
                if (chineseStart >= start && chineseStart < end) {
                    sentences.get(i).translation = chinaText.get(j);
                    break;
                }
            }
        }

        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
            if (sentence.startTime < 0) {
                continue;
            }
            // The next start is used as the end only when it is later. Starts of 1000, 3000 and
            // 3000 give the first sentence an end of 3000; the second then falls back to
            // durationMs or -1, like the last sentence.
            if (i + 1 < sentences.size() && sentences.get(i + 1).startTime > sentence.startTime) {
                sentence.endTime = sentences.get(i + 1).startTime;
            } else {
                sentence.endTime = durationMs > 0 ? durationMs : -1;
            }
        }
        return sentences;
    }

    public static boolean hasTimedSentence(List<Sentence> sentences) {
        if (sentences == null) {
            return false;
        }
        for (Sentence sentence : sentences) {
            if (sentence != null && sentence.startTime >= 0) {
                return true;
            }
        }
        return false;
    }

    public static String stripHtml(String text) {
        if (text == null) {
            return "";
        }
        // Line breaks and other tags become spaces so words do not run together. Html.fromHtml
        // then decodes entities and whitespace runs collapse, so 'Hi<br/>there &amp; you' gives
        // 'Hi there & you'.
        String normalized = text
                .replaceAll("(?i)<br\\s*/?>", " ")
                .replaceAll("<[^>]+>", " ");
        try {
            normalized = Html.fromHtml(normalized).toString();
        } catch (Exception ignored) {
            // Fall back to the regex-cleaned text.
        }
        return normalized.replaceAll("\\s+", " ").trim();
    }

    public static List<Sentence> splitSentences(String text) {
        List<Sentence> sentences = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return sentences;
        }
        String normalized = stripHtml(text);
        // The lookbehind keeps the punctuation with its sentence: 'Hi. Go! Ok' gives 'Hi.', 'Go!'
        // and 'Ok'. These sentences carry no times.
        String[] parts = normalized.split("(?<=[.!?])\\s+");
        for (String part : parts) {
            String value = part.trim();
            if (value.length() == 0) {
                continue;
            }
            Sentence sentence = new Sentence();
            sentence.index = sentences.size();
            sentence.text = value;
            sentences.add(sentence);
        }
        return sentences;
    }

    public static long parseTimestamp(String value) {
        try {
            // A comma decimal is accepted, so '00:01:02,5' becomes '00:01:02.5'. Fewer than three
            // colon-separated parts, as in '01:02', give -1.
            String normalized = value.trim().replace(',', '.');
            String[] parts = normalized.split(":");
            if (parts.length < 3) {
                return -1;
            }
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = Integer.parseInt(parts[1].trim());
            String[] seconds = parts[2].trim().split("\\.");
            int wholeSeconds = Integer.parseInt(seconds[0].trim());
            // The fraction is padded and cut to three digits, so '5' means 500 ms and '1234' means
            // 123 ms. '00:01:02.5' yields (1*60+2)*1000+500 = 62500.
            int millis = seconds.length > 1 ? Integer.parseInt((seconds[1].trim() + "000").substring(0, 3)) : 0;
            return (((hours * 60L + minutes) * 60L + wholeSeconds) * 1000L) + millis;
        } catch (Exception e) {
            return -1;
        }
    }
}
