/*
 * Pulls word/document.xml out of a .docx zip as UTF-8 text and scans it with regular expressions
 * rather than an XML parser. parseParagraphs cuts the XML into <w:p> bodies and joins each body's
 * <w:t> text, with breaks turned into newlines. It then unescapes entities, trims, and drops
 * paragraphs left empty. A heading flag comes first from the pStyle value, and otherwise from the
 * chapter pattern on texts of at most 30 characters. Read failures come back as an empty string,
 * which callers turn into an empty list or false.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 轻量 .docx 解析：docx 本质是 zip，正文在 word/document.xml 里，
 * 段落包在 <w:p>，文字在 <w:t>。
 *
 * 覆盖：读正文段落 + 是否为标题段（中文章节 或 Heading 样式）。
 * 不覆盖：图片/表格/文本框。
 */
public class DocxParser {

    public static final String TAG = "DocxParser";

    public static class Para {
        public String  text    = "";
        public boolean heading = false;
    }

    /**
     * DOTALL with the lazy group captures each paragraph body across newlines, and \b keeps tags
     * such as <w:pPr> from counting as a paragraph start.
     */
    public static final Pattern PARAGRAPH_PATTERN = Pattern.compile(
            "<w:p\\b[^>]*>(.*?)</w:p>", Pattern.DOTALL);
    public static final Pattern TEXT_PATTERN = Pattern.compile(
            "<w:t\\b[^>]*>(.*?)</w:t>", Pattern.DOTALL);
    public static final Pattern STYLE_PATTERN = Pattern.compile(
            "<w:pStyle\\b[^>]*w:val\\s*=\\s*[\"']([^\"']+)[\"']");
    /**
     * Accepts openings like "第十二章" or "Chapter IV", ignoring case; without MULTILINE, ^ anchors
     * only at the start of the whole text.
     */
    public static final Pattern CHAPTER_PATTERN = Pattern.compile(
            "^\\s{0,4}(第\\s*[0-9一二三四五六七八九十百千零两]{1,10}\\s*[章回节卷部篇]|Chapter\\s+[0-9IVXLC]{1,6})",
            Pattern.CASE_INSENSITIVE);

    /** 是否像章节标题 */
    public static boolean isChapterTitle(String text) {
        return CHAPTER_PATTERN.matcher(text).find();
    }

    /** 解析 docx 段落；失败返回空列表 */
    public static List<Para> parseParagraphs(File docxFile) {
        List<Para> paras = new ArrayList<>();
        if (docxFile == null || !docxFile.exists()) return paras;

        String xml = readZipEntry(docxFile, "word/document.xml");
        if (TextUtils.isEmpty(xml)) {
            Log.w(TAG, "word/document.xml 读不到，可能不是 DOCX");
            return paras;
        }

        Matcher pm = PARAGRAPH_PATTERN.matcher(xml);
        while (pm.find()) {
            String pXml = pm.group(1);

            StringBuilder sb = new StringBuilder();
            // Word 的 <w:br/> 是段内换行 → 转 \n
            Matcher tm = TEXT_PATTERN.matcher(pXml.replaceAll("<w:br\\b[^>]*>", "<w:t>\n</w:t>"));
            while (tm.find()) {
                sb.append(unescapeXml(tm.group(1)));
            }
            String text = sb.toString();
            // Word 的 <w:tab/> 是段内制表 → 转 \t
            if (pXml.contains("<w:tab")) text = text.replace("\0", "\t");
            text = text.trim();
            // Trimming also removes breaks at either end, and whitespace-only paragraphs are
            // skipped, so the list can be shorter than the number of <w:p> blocks.
            if (text.length() == 0) continue;

            Para p = new Para();
            p.text = text;

            // 优先用 Word 样式判断标题
            Matcher sm = STYLE_PATTERN.matcher(pXml);
            if (sm.find()) {
                // Only the first pStyle counts; lowercasing lets "Heading1" and "H2" match alike.
                String style = sm.group(1).toLowerCase();
                p.heading = style.startsWith("heading") || style.startsWith("标题")
                        || style.matches("^h[1-6]$");
            }
            // 兜底：短段落 + 章节编号 → 视作标题
            if (!p.heading && text.length() <= 30 && isChapterTitle(text)) {
                // Example: "第五章 归来" (6 characters) reaches here, while the same opening in a
                // paragraph over 30 characters stays a non-heading.
                p.heading = true;
            }
            paras.add(p);
        }
        return paras;
    }

    /** zip 条目读取，返回 UTF-8 文本 */
    public static String readZipEntry(File zip, String entryName) {
        if (zip == null || !zip.exists()) return "";
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(zip));
            ZipEntry e;
            // Entries are scanned in stream order, and the first exact name match is buffered
            // whole in memory. A missing entry or any Throwable returns "" after the stream is
            // closed.
            while ((e = zin.getNextEntry()) != null) {
                if (entryName.equals(e.getName())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = zin.read(buf)) > 0) out.write(buf, 0, n);
                    return new String(out.toByteArray(), "UTF-8");
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, "readEntry: " + t.getMessage());
        } finally {
            if (zin != null) try { zin.close(); } catch (Throwable ignored) {}
        }
        return "";
    }

    /** 文档里是否含有文字（空 docx 不算） */
    public static boolean hasDocumentText(File f) {
        String xml = readZipEntry(f, "word/document.xml");
        // This is a raw substring test, so tags such as <w:tab> or <w:tbl> also satisfy it.
        return !TextUtils.isEmpty(xml) && xml.contains("<w:t");
    }

    /**
     * Handles only the five named entities; null gives an empty string.
     */
    public static String unescapeXml(String s) {
        if (s == null) return "";
        // &amp; 最后替换，避免把 "&amp;lt;" 二次解成 "<"
        return s.replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
