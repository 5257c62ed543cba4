/*
 * Turns subtitle text into timed or untimed Line records. fetchContent downloads a text body over
 * HTTP GET. parseSrt splits SRT-style blocks into lines with start and end times in milliseconds,
 * sorting each block's text rows into text or translation by whether they contain CJK ideographs.
 * splitSentences makes untimed lines from plain text. Both parsers number lines by list position
 * and return an empty list for empty input.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SrtParser {

    /**
     * One subtitle entry; index is its position in the returned list and times are in
     * milliseconds.
     */
    public static class Line {
        public int index;
        public long startMillis;
        public long endMillis;
        public String text = "";
        public String translation = "";

        public boolean contains(long ms) {
            // Half-open interval: a time equal to endMillis belongs to the next line, e.g.
            // 2000–4000 contains 3999 but not 4000.
            return ms >= startMillis && ms < endMillis;
        }
    }

    /**
     * 以 GET 方式下载文本内容，失败时返回空串。
     */
    public static String fetchContent(String url) {
        if (TextUtils.isEmpty(url)) return "";

        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            // Any status other than 200, including other 2xx codes, yields an empty string.
            if (connection.getResponseCode() != 200) return "";

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so every line is re-ended with a single \n,
                // including the last.
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            // Malformed URLs, timeouts and I/O errors all collapse into the same empty result as a
            // failed status.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 将无时间轴的纯文本（去掉标签后）按句子切分为字幕行。
     */
    public static List<Line> splitSentences(String content) {
        List<Line> lines = new ArrayList<>();
        if (TextUtils.isEmpty(content)) return lines;

        // Tags become spaces so adjacent words don't merge, whitespace is collapsed, then the text
        // splits after ., ! or ?; e.g. "<p>Hi there.</p> Bye!" gives "Hi there." and "Bye!".
        String[] sentences = content.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim()
                .split("(?<=[.!?])\\s+");
        for (String sentence : sentences) {
            String trimmed = sentence.trim();
            if (trimmed.isEmpty()) continue;

            Line line = new Line();
            // Taken before the add, so indices run 0, 1, 2… with no gaps.
            line.index = lines.size();
            // -1 marks an untimed line; contains is then false for every time.
            line.startMillis = -1L;
            line.endMillis = -1L;
            line.text = trimmed;
            lines.add(line);
        }

        return lines;
    }

    public static List<Line> parseSrt(String content) {
        List<Line> lines = new ArrayList<>();
        if (TextUtils.isEmpty(content)) return lines;

        // 统一换行符，兼容 \r\n 和 \r
        content = content.replace("\r\n", "\n").replace("\r", "\n");

        // 按空行分割字幕块
        String[] blocks = content.split("\n\\s*\n");
        for (String block : blocks) {
            block = block.trim();

            String[] parts = block.split("\n");
            // A block needs at least a timing row and one text row.
            if (parts.length < 2) continue;

            // 找到时间线：在前3行中查找
            int timeLineIdx = -1;
            // Only the first three rows are searched, leaving room for a cue number and one more
            // row before the timing row.
            for (int i = 0; i < parts.length && i < 3; i++) {
                if (parts[i].contains("-->")) {
                    timeLineIdx = i;
                    break;
                }
            }
            if (timeLineIdx < 0) continue;

            String[] timeParts = parts[timeLineIdx].split("-->");
            if (timeParts.length < 2) continue;

            Line srtLine = new Line();
            srtLine.startMillis = parseTimestamp(timeParts[0]);
            srtLine.endMillis = parseTimestamp(timeParts[1]);
            // Drops zero-length and reversed cues, and also any cue whose end failed to parse,
            // since -1 is never above the start.
            if (srtLine.endMillis <= srtLine.startMillis) continue;

            // 其余行是字幕文本：区分英文和中文，保留原始顺序拼接
            StringBuilder englishSb = new StringBuilder();
            StringBuilder chineseSb = new StringBuilder();
            for (int i = timeLineIdx + 1; i < parts.length; i++) {
                String trimmed = parts[i].trim();
                if (trimmed.isEmpty()) continue;
                // 判断行内是否包含中文字符
                if (containsChinese(trimmed)) {
                    // A row with even one CJK ideograph goes wholly to translation, so a mixed row
                    // like "Hello 你好" lands there.
                    if (chineseSb.length() > 0) chineseSb.append(" ");
                    chineseSb.append(trimmed);
                } else {
                    if (englishSb.length() > 0) englishSb.append(" ");
                    englishSb.append(trimmed);
                }
            }
            srtLine.text = englishSb.toString();
            srtLine.translation = chineseSb.toString();
            if (srtLine.text.isEmpty() && srtLine.translation.isEmpty()) continue;

            // Set only for kept blocks, so indices stay consecutive even when blocks are skipped.
            srtLine.index = lines.size();
            lines.add(srtLine);
        }

        return lines;
    }

    public static boolean containsChinese(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only the basic CJK Unified Ideographs block counts; full-width punctuation or kana
            // alone do not.
            if (c >= 0x4E00 && c <= 0x9FFF) return true;
        }
        return false;
    }

    public static long parseTimestamp(String ts) {
        try {
            // SRT uses a comma before milliseconds; replacing it lets both comma and dot forms
            // parse.
            ts = ts.trim().replace(',', '.');
            String[] segments = ts.split(":");
            if (segments.length < 3) return -1;

            int h = Integer.parseInt(segments[0].trim());
            int m = Integer.parseInt(segments[1].trim());
            String[] secMs = segments[2].trim().split("\\.");
            int s = Integer.parseInt(secMs[0].trim());
            // The fraction is padded and then cut to three digits: "5" becomes 500 ms and "1234"
            // becomes 123.
            int ms = secMs.length > 1 ?
                    Integer.parseInt((secMs[1].trim() + "000").substring(0, 3)) : 0;

            // Hours are widened to long first; e.g. 00:01:02,5 gives ((0*60+1)*60+2)*1000+500 =
            // 62500.
            return ((h * 60L + m) * 60L + s) * 1000L + ms;
        } catch (Exception e) {
            // Non-numeric fields give the same -1 as a timestamp with fewer than three fields.
            return -1;
        }
    }
}
