/*
 * Imports local e-books into the app's private storage and turns each one into a chapter table
 * that LocalBookDb stores. An import copies the source (a content Uri or a File) under
 * filesDir/localbook, checks its size and looks for a duplicate. The leading bytes then override
 * the extension's format, and the code routes by format: EPUB chapters come from EpubParser, while
 * DOCX, DOC, PDF and UTF-16 text are rewritten as a UTF-8 .txt beside the copy and split like
 * plain text. Plain text is split by scanning lines for chapter headings and recording byte
 * offsets, with fixed-size sections as the fallback. The Uri path runs in two steps, prepareImport
 * then saveFromPreview or deletePreviewFile, with the Preview carrying the result between them;
 * importFile does both steps in one call, and the read methods later use the stored offsets,
 * charset and format to fetch one chapter's text.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.zenmeria.erguo.db.LocalBookDb;
import com.zenmeria.erguo.db.LocalBookDb.Book;
import com.zenmeria.erguo.db.LocalBookDb.Chapter;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 导入本机电子书：复制文件 → 探测编码/解析章节 → 入书库。
 */
public class LocalBookImporter {

    /**
     * Tag for every Log.w call in this class.
     */
    public static final String LOG_TAG      = "LocalBookImporter";
    /**
     * Name of the subdirectory of context.getFilesDir() that holds copied books and their derived
     * .txt files.
     */
    public static final String LOCAL_BOOK_DIR = "localbook";
    // 导入大小上限：txt 60M；epub/docx/pdf 25M（见 maxSizeFor）
    public static final long   MAX_TXT_BYTES  = 60 * 1024 * 1024;
    // 一本书的起码尺寸
    public static final long   MIN_BOOK_BYTES = 2 * 1024;
    /**
     * Target characters per fallback section when no heading is found; callers convert it to
     * bytes, e.g. 4000 × 3 = 12000 bytes for UTF-8.
     */
    public static final int    CHUNK_CHARS    = 4000;

    /**
     * Matches a heading line: up to six leading blanks, then either 第 with up to ten Arabic or
     * Chinese numerals and one of 章回节卷部篇, or Chapter/CHAPTER with up to six digits or Roman
     * letters, then at most 30 more characters to the end of the line. MULTILINE makes ^ and $
     * work per line. splitTxtChapters also limits the trimmed line to 40 characters, so "第十二章 重逢"
     * qualifies.
     */
    public static final Pattern CHAPTER_PATTERN = Pattern.compile(
            "^\\s{0,6}("
                    + "第\\s*[0-9一二三四五六七八九十百千零两]{1,10}\\s*[章回节卷部篇]"
                    + "|Chapter\\s+[0-9IVXLC]{1,6}"
                    + "|CHAPTER\\s+[0-9IVXLC]{1,6}"
                    + ")[^\\n]{0,30}$",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    // ===================================================================
    // 入口 & 格式
    // ===================================================================

    /** 支持导入的格式（txt/epub/docx/doc/pdf） */
    public static boolean isSupportedFormat(String format) {
        // Accepts exactly the five lowercase codes that formatFromName returns; null gives false.
        return "txt".equals(format) || "epub".equals(format) || "docx".equals(format)
                || "doc".equals(format) || "pdf".equals(format);
    }

    /** 各格式的大小上限 */
    public static long maxSizeFor(String format) {
        // txt gets 62,914,560 bytes (60 MiB); every other value, including null or unknown
        // formats, gets 26,214,400 bytes (25 MiB).
        return "txt".equals(format) ? MAX_TXT_BYTES : 25 * 1024 * 1024;
    }

    /** 系统文件选择器的 MIME 列表，按格式分别给出 */
    public static String[] supportedMimeTypes() {
        // The import paths never check the MIME type again; formatFromName and detectFormat decide
        // the format.
        return new String[] {
                "text/plain",                                                              // .txt
                "application/epub+zip",                                                    // .epub
                "application/pdf",                                                         // .pdf
                "application/msword",                                                      // .doc
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"   // .docx
        };
    }

    /**
     * Result of prepareImport that is handed to saveFromPreview or deletePreviewFile. path and
     * charset describe the file the reader will open, which for converted formats is the derived
     * UTF-8 .txt rather than the copied original. size stays the byte count of the copy, the same
     * value used for the duplicate check.
     */
    public static class Preview {
        public String title     = "";
        public String path      = "";
        public String format    = "txt";
        public String extension = "txt";
        public String charset   = "UTF-8";
        public long   size;
        public List<Chapter> chapters = new ArrayList<>();

        /**
         * True when the first chapter title begins with "第 " followed by a space, which is how
         * fallback sections are named, e.g. "第 1 节". A detected heading written as "第 3 章" also
         * passes, while "第三章" does not.
         */
        public boolean hasNumberedChapters() {
            return !chapters.isEmpty() && chapters.get(0).title.startsWith("第 ");
        }
    }

    /**
     * prepareImport calls onStatus and onError directly on its own thread; this class starts no
     * threads.
     */
    public interface Callback {
        /** 进度提示，例如"正在解析 DOCX…"。 */
        void onStatus(String message);
        void onSuccess(Book book);
        void onError(String message);
    }

    // ===================================================================
    // 主流程：prepare + save
    // ===================================================================

    /** 第一阶段：复制文件 + 解析 + 扫章节。成功返回预览信息，文件已落在私有目录。 */
    public static Preview prepareImport(Context context, Uri uri, Callback callback) {
        // Every failure in prepareImport reports through postError and returns null, so callers
        // only need a null check; a null callback silences the messages.
        if (context == null || uri == null) {
            postError(callback, "没有选中文件");
            return null;
        }
        // 先按文件名判格式
        String displayName = queryDisplayName(context, uri);
        // The extension gives a first guess; null means the name ends in none of the five known
        // extensions.
        String guessedFormat = formatFromName(displayName);
        if (guessedFormat == null) {
            postError(callback, "不认识这个格式：" + displayName);
            return null;
        }
        if (!isSupportedFormat(guessedFormat)) {
            postError(callback, guessedFormat.toUpperCase() + " 还在做，目前支持 TXT / EPUB / DOCX / DOC / PDF");
            return null;
        }

        try {
            File bookDir = new File(context.getFilesDir(), LOCAL_BOOK_DIR);
            // 目录建不出来就直接拒绝
            if (!bookDir.exists() && !bookDir.mkdirs()) {
                postError(callback, "创建目录失败");
                return null;
            }
            reportStatus(callback, "正在读取文件…");
            // The copy is named with the current time in milliseconds, an underscore and the
            // sanitized display name, e.g. "My Book.epub" becomes <millis>_My_Book.epub.
            File out = new File(bookDir, System.currentTimeMillis() + "_" + sanitizeFileName(displayName));
            // Returns 0 on a read failure or an empty stream, and stops once the txt limit is
            // passed, so a huge file is never written in full.
            long size = copyUriToFile(context, uri, out);
            if (size <= 0) {
                out.delete();
                postError(callback, "文件读取失败");
                return null;
            }
            long limit = maxSizeFor(guessedFormat);
            // Because copyUriToFile stops just past 60 MiB, an oversized file arrives here
            // slightly above the limit and is rejected. Other formats are copied in full before
            // the 25 MiB check.
            if (size > limit) {
                out.delete();
                postError(callback, "txt".equals(guessedFormat) ? "文件太大了（超过 60M）"
                        : guessedFormat.toUpperCase() + " 文件太大了（超过 25M），\n转成 TXT 再导入试试");
                return null;
            }
            // 太小的文件不像书，直接拦掉
            if (size < MIN_BOOK_BYTES) {
                out.delete();
                postError(callback, "文件太小了，不像是一本书");
                return null;
            }
            // 查重：书名+字节数都对上的视为重复，放在解析之前
            Book duplicate = LocalBookDb.getInstance(context).findBook(stripExtension(displayName), size);
            if (duplicate != null && duplicate.fileExists()) {
                out.delete();
                postError(callback, "《" + duplicate.name + "》已经在书架里了");
                return null;
            }

            // 文件内容探明格式以内容为准（扩展名可能不准，.zip 改 .epub…）
            String realFormat = detectFormat(out);
            // There are three outcomes. A non-empty, different format replaces the guess, e.g. a
            // .txt that starts with %PDF is parsed as pdf. An empty result means a zip that is
            // neither epub nor docx and is rejected. A matching format passes unchanged.
            if (!TextUtils.isEmpty(realFormat) && !realFormat.equals(guessedFormat)) {
                Log.w(LOG_TAG, "扩展名 " + guessedFormat + " 与实际格式 " + realFormat + " 不符，按 " + realFormat + " 解析");
                guessedFormat = realFormat;
            } else if (TextUtils.isEmpty(realFormat)) {
                out.delete();
                postError(callback, "这个文件不是书（是个压缩包）");
                return null;
            }

            // extension keeps the content-detected format even when a converter later switches
            // format to txt.
            Preview preview = new Preview();
            preview.title     = stripExtension(displayName);
            preview.path      = out.getAbsolutePath();
            preview.format    = guessedFormat;
            preview.extension = guessedFormat;
            preview.size      = size;

            if ("epub".equals(guessedFormat)) {
                reportStatus(callback, "正在解析 EPUB…");
                preview.charset  = "UTF-8";
                // The EPUB stays as the copied zip; each chapter title carries its internal path
                // after a \0.
                preview.chapters = epubChapters(out);
            } else if ("docx".equals(guessedFormat)) {
                // docx 解析一次、存成 UTF-8 txt + 章节表
                reportStatus(callback, "正在解析 DOCX…");
                // decoyBook only collects the path, format and charset written by the converter,
                // which are then copied onto the preview; it is never stored.
                Book decoyBook = new Book();
                preview.chapters = convertDocxToTxt(out, decoyBook);
                preview.path     = decoyBook.path;
                preview.format   = decoyBook.format;
                preview.charset  = decoyBook.charset;
            } else if ("pdf".equals(guessedFormat)) {
                reportStatus(callback, "正在解析 PDF…");
                // extractChecked writes its status into perr[0]; any nonzero value left there
                // aborts the import with PdfParser's message for that code.
                int[] perr = {3};
                String pdfText = PdfParser.extractChecked(out, perr);
                if (perr[0] != 0) {
                    out.delete();
                    postError(callback, PdfParser.getErrorMessage(perr[0]));
                    return null;
                }
                Book decoyBook = new Book();
                preview.chapters = writeTextAndSplit(out, pdfText, decoyBook, "splitPdf");
                preview.path     = decoyBook.path;
                preview.format   = decoyBook.format;
                preview.charset  = decoyBook.charset;
            } else if ("doc".equals(guessedFormat)) {
                reportStatus(callback, "正在解析 DOC…");
                // DocParser.isTextFile gates the import before text extraction is attempted.
                if (!DocParser.isTextFile(out)) {
                    out.delete();
                    postError(callback, "这个 DOC 读不出文字，可能是加密或格式特殊。\n"
                            + "用 Word 另存为 .docx 再导入试试");
                    return null;
                }
                Book decoyBook = new Book();
                preview.chapters = splitDocChapters(out, decoyBook);
                preview.path     = decoyBook.path;
                preview.format   = decoyBook.format;
                preview.charset  = decoyBook.charset;
            } else {
                reportStatus(callback, "正在探测编码…");
                // Only this branch probes the charset; the converters above always produce UTF-8.
                preview.charset = detectCharset(out);
                // A sample that scores below 70 after decoding means binary or wrongly decoded
                // data, so the copy is dropped.
                if (!isReadableAs(out, preview.charset)) {
                    out.delete();
                    postError(callback, "这个文件读出来不是文字，可能不是电子书");
                    return null;
                }
                // UTF-16 一次性转成 UTF-8 存盘
                if (preview.charset.startsWith("UTF-16")) {
                    reportStatus(callback, "正在转换编码…");
                    Book decoyBook = new Book();
                    // splitTxtChapters reads lines one byte per char, which cannot find line
                    // breaks in two-byte UTF-16, so the text is rewritten as UTF-8 first; format
                    // stays txt.
                    preview.chapters = writeTextAndSplit(out, readAllText(out, preview.charset), decoyBook, "utf16");
                    preview.path     = decoyBook.path;
                    preview.charset  = decoyBook.charset;
                } else {
                    reportStatus(callback, "正在分章…");
                    preview.chapters = splitTxtChapters(out, preview.charset);
                }
            }
            // An empty table also covers converter failures, because the converters clear or
            // return empty lists instead of throwing.
            if (preview.chapters.isEmpty()) {
                out.delete();
                postError(callback, "没能解析出内容，文件可能损坏");
                return null;
            }

            return preview;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "prepare failed: " + t.getMessage());
            postError(callback, "导入失败：" + t.getMessage());
            return null;
        }
    }

    /** 第二阶段：把预览结果写入书库，失败时删掉已复制的文件 */
    public static Book saveFromPreview(Context context, Preview preview, String customName) {
        if (context == null || preview == null) {
            return null;
        }
        // A null or empty customName keeps the preview title; otherwise the given name is trimmed.
        String bookName = TextUtils.isEmpty(customName) ? preview.title : customName.trim();

        Book book = new Book();
        book.name     = bookName;
        book.path     = preview.path;
        book.format   = preview.format;
        book.charset  = preview.charset;
        book.size     = preview.size;

        LocalBookDb db = LocalBookDb.getInstance(context);
        // insertBook receives the chapter list along with the book. A result of zero or less
        // counts as failure, and the file at preview.path is removed.
        long id = db.insertBook(book, preview.chapters);
        if (id <= 0) {
            new File(preview.path).delete();
            return null;
        }
        // id and chapterNum are filled only after a successful insert.
        book.id = id;
        book.chapterNum = preview.chapters.size();
        return book;
    }

    /** 取消/失败时清掉已复制的预览文件 */
    public static void deletePreviewFile(Preview preview) {
        // Deletes only the file at preview.path; for docx, doc, pdf and UTF-16 text that is the
        // derived .txt.
        if (preview != null && !TextUtils.isEmpty(preview.path)) {
            try {
                new File(preview.path).delete();
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }

    /** 导入本地一个文件，复制进私有目录，解析章节后入库。 */
    public static Book importFile(Context context, File src) {
        // Unlike prepareImport, this path reports nothing and returns null on every failure, but
        // it returns the existing Book when a duplicate is found.
        if (context == null || src == null || !src.exists()) {
            return null;
        }
        String displayName = src.getName();
        String format = formatFromName(displayName);
        // formatFromName may return null here, and isSupportedFormat rejects that.
        if (!isSupportedFormat(format)) {
            return null;
        }
        try {
            long size = src.length();
            // Size is checked on the source before copying, e.g. a 1,500-byte file is below
            // MIN_BOOK_BYTES (2048) and is skipped.
            if (size < MIN_BOOK_BYTES || size > maxSizeFor(format)) {
                return null;
            }
            // 查重：书名+字节数都对上就算同一本
            LocalBookDb db = LocalBookDb.getInstance(context);
            Book duplicate = db.findBook(stripExtension(displayName), size);
            if (duplicate != null && duplicate.fileExists()) {
                return duplicate;
            }

            File bookDir = new File(context.getFilesDir(), LOCAL_BOOK_DIR);
            if (!bookDir.exists() && !bookDir.mkdirs()) {
                return null;
            }
            File out = new File(bookDir, System.currentTimeMillis() + "_" + sanitizeFileName(displayName));
            // copyFile has no size cap; the limit was already enforced on the source length.
            long copied = copyFile(src, out);
            if (copied <= 0) {
                out.delete();
                return null;
            }

            // 内容定格式，防假扩展名
            String actualFormat = detectFormat(out);
            if (TextUtils.isEmpty(actualFormat)) {
                out.delete();
                return null;
            }
            // As in prepareImport, the detected format replaces the one taken from the extension.
            if (!actualFormat.equals(format)) {
                format = actualFormat;
            }

            Book book = new Book();
            book.name     = stripExtension(displayName);
            book.path     = out.getAbsolutePath();
            book.format   = format;
            book.size     = size;

            List<Chapter> chapters;
            if ("epub".equals(format)) {
                book.charset = "UTF-8";
                chapters = epubChapters(out);
            } else if ("docx".equals(format)) {
                chapters = convertDocxToTxt(out, book);   // 先统一转成 UTF-8 txt
            } else if ("pdf".equals(format)) {
                int[] perr = {3};
                String pdfText = PdfParser.extractChecked(out, perr);
                if (perr[0] != 0) {
                    out.delete();
                    return null;
                }
                chapters = writeTextAndSplit(out, pdfText, book, "splitPdf");
            } else if ("doc".equals(format)) {
                chapters = splitDocChapters(out, book);   // doc 抽文本 → UTF-8 txt + 分章
            } else {
                book.charset = detectCharset(out);
                // 探测编码后确认能读出文字
                if (!isReadableAs(out, book.charset)) {
                    out.delete();
                    return null;
                }
                // UTF-16 一次性转成 UTF-8 存盘
                if (book.charset.startsWith("UTF-16")) {
                    chapters = writeTextAndSplit(out, readAllText(out, book.charset), book, "utf16");
                } else {
                    chapters = splitTxtChapters(out, book.charset);
                }
            }
            if (chapters.isEmpty()) {
                out.delete();
                return null;
            }

            // By this point the book carries the converted path and charset, so the stored record
            // points at the file the reader will open.
            long id = db.insertBook(book, chapters);
            if (id <= 0) {
                out.delete();
                return null;
            }
            book.id = id;
            book.chapterNum = chapters.size();
            return book;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "importFile failed: " + t.getMessage());
            return null;
        }
    }

    // ===================================================================
    // DOCX：解析一次——生成 UTF-8 txt + 章节表，后面阅读器当普通 txt 读即可
    // ===================================================================

    public static List<Chapter> convertDocxToTxt(File file, Book book) {
        List<Chapter> chapters = new ArrayList<>();
        List<DocxParser.Para> paras = DocxParser.parseParagraphs(file);
        if (paras.isEmpty()) {
            return chapters;
        }

        BufferedOutputStream out = null;
        try {
            File txtFile = new File(file.getAbsolutePath() + ".txt");
            out = new BufferedOutputStream(new FileOutputStream(txtFile));
            long pos = 0;
            Chapter current = null;

            for (DocxParser.Para p : paras) {
                // A null paragraph text becomes an empty line, so offsets still advance by the
                // newline.
                byte[] bytes = ((p.text != null ? p.text : "") + "\n").getBytes("UTF-8");
                if (p.heading) {
                    // Closing the previous chapter at the new heading's start keeps chapters
                    // contiguous, with no overlap.
                    if (current != null) {
                        current.endPos = pos;
                    }
                    current = new Chapter();
                    current.idx      = chapters.size();
                    current.title    = p.text;
                    current.startPos = pos;
                    chapters.add(current);
                }
                out.write(bytes);
                pos += bytes.length;
            }
            out.flush();
            if (current != null) {
                current.endPos = pos;
            }

            if (chapters.isEmpty()) {
                // With no headings the text is cut every 12000 bytes (CHUNK_CHARS × 3); e.g. 30000
                // bytes give 0–12000, 12000–24000 and 24000–30000, titled 第 1 节 to 第 3 节.
                int chunkBytes = CHUNK_CHARS * 3;
                int idx = 0;
                for (long start = 0; start < pos; ) {
                    Chapter c = new Chapter();
                    c.idx      = idx++;
                    // idx was already incremented, so titles count from 1 while c.idx counts from
                    // 0.
                    c.title    = "第 " + idx + " 节";
                    c.startPos = start;
                    start += chunkBytes;
                    c.endPos = Math.min(start, pos);
                    chapters.add(c);
                }
            }

            // The book fields change only after the whole file was written, so a failure leaves
            // them untouched.
            book.path     = txtFile.getAbsolutePath();
            book.charset  = "UTF-8";
            book.format   = "txt";
        } catch (Throwable t) {
            Log.w(LOG_TAG, "splitDocxToTxt: " + t.getMessage());
            chapters.clear();
        } finally {
            closeQuietly(out);
        }
        return chapters;
    }

    /**
     * Builds a chapter table whose startPos and endPos are paragraph indexes, not bytes, to match
     * readDocxChapter. Each heading paragraph opens a chapter that runs to the next heading. With
     * no heading, paragraphs are grouped by 200, e.g. 450 paragraphs give 0–200, 200–400 and
     * 400–450.
     */
    public static List<Chapter> docxParagraphChapters(File file) {
        List<Chapter> chapters = new ArrayList<>();
        List<DocxParser.Para> paras = DocxParser.parseParagraphs(file);
        if (paras.isEmpty()) {
            return chapters;
        }
        // Only signals whether a chapter is already open; its value is not read otherwise.
        int lastHeadingIdx = -1;
        for (int i = 0; i < paras.size(); i++) {
            DocxParser.Para p = paras.get(i);
            if (p.heading) {
                if (lastHeadingIdx >= 0) {
                    chapters.get(chapters.size() - 1).endPos = i;
                }
                Chapter c = new Chapter();
                c.idx      = chapters.size();
                c.title    = p.text;
                c.startPos = i;
                chapters.add(c);
                lastHeadingIdx = i;
            }
        }
        if (!chapters.isEmpty()) {
            chapters.get(chapters.size() - 1).endPos = paras.size();
        }
        if (chapters.isEmpty()) {
            int idx = 0;
            for (int i = 0; i < paras.size(); ) {
                Chapter c = new Chapter();
                c.idx      = idx++;
                c.title    = "第 " + idx + " 节";
                c.startPos = i;
                i += 200;
                c.endPos = Math.min(i, paras.size());
                chapters.add(c);
            }
        }
        return chapters;
    }

    /**
     * 按段落下标读一章 docx（startPos/endPos 是段落序号）。
     */
    public static String readDocxChapter(Book book, Chapter chapter) {
        if (book == null || chapter == null) {
            return "";
        }
        // Parses the whole document again on every call, then joins the paragraphs of [startPos,
        // endPos) with newlines.
        File file = new File(book.path);
        List<DocxParser.Para> paras = DocxParser.parseParagraphs(file);
        if (paras.isEmpty()) {
            return "";
        }
        // Clamps the range to the paragraph list; an endPos not above startPos means read to the
        // last paragraph.
        int start = (int) Math.max(0, chapter.startPos);
        int end = (int) Math.min(paras.size(),
                chapter.endPos > chapter.startPos ? chapter.endPos : paras.size());
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append(paras.get(i).text).append("\n");
        }
        return sb.toString().trim();
    }

    // ===================================================================
    // EPUB：走 EpubParser
    // ===================================================================

    public static List<Chapter> epubChapters(File file) {
        // EpubParser chapters map one to one, and idx, startPos and endPos all equal the chapter's
        // position in the list. The text is fetched later by internal path, not by offsets.
        List<Chapter> chapters = new ArrayList<>();
        List<EpubParser.Chapter> parsed = EpubParser.parseEpub(file);
        for (int i = 0; i < parsed.size(); i++) {
            EpubParser.Chapter ec = parsed.get(i);
            Chapter c = new Chapter();
            c.idx      = i;
            c.title    = ec.title + '\0' + ec.path;   // 用 \0 把标题和内部路径编进一个字段，读章节时从 title 里拆出来
            c.startPos = i;
            c.endPos   = i;
            chapters.add(c);
        }
        return chapters;
    }

    /**
     * 读一章 epub：章节 title 里 \0 之后是内部路径（见 epubChapters）
     */
    public static String readEpubChapter(Book book, Chapter chapter) {
        if (book == null || chapter == null) {
            return "";
        }
        // A title without \0 yields an empty path, so the chapter reads as empty.
        String path = chapterPath(chapter);
        if (TextUtils.isEmpty(path)) return "";
        return EpubParser.readChapterText(new File(book.path), path);
    }

    /** 从 EPUB chapter title 里拆内部路径（\0 后面的内容）。 */
    public static String chapterPath(Chapter chapter) {
        if (chapter == null || chapter.title == null) return "";
        // Everything after the first \0 is the path; a title with no \0 gives an empty string.
        int sep = chapter.title.indexOf('\0');
        if (sep < 0) return "";
        return chapter.title.substring(sep + 1);
    }

    // ===================================================================
    // PDF / DOC：抽出文本后按 txt 分章
    // ===================================================================

    public static List<Chapter> splitPdfChapters(File file, Book book) {
        // Does the same conversion as the pdf import branches but uses PdfParser.extractText.
        // Empty text gives an empty list and leaves book unchanged.
        return writeTextAndSplit(file, PdfParser.extractText(file), book, "splitPdf");
    }

    // ===================================================================
    // TXT：字节扫描（不读进内存）
    // ===================================================================

    public static List<Chapter> splitTxtChapters(File file, String charset) {
        // Scans the file line by line, keeping only byte offsets, and turns each short line that
        // matches CHAPTER_PATTERN into a chapter starting at that line's first byte. A chapter
        // ends where the next heading begins, and the last one ends at the file size; bytes before
        // the first heading belong to no chapter. charset must use single-byte line breaks, such
        // as UTF-8, GBK or Big5.
        List<Chapter> chapters = new ArrayList<>();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long size = raf.length();
            Chapter current = null;
            long pos = 0;
            while (true) {
                // RandomAccessFile.readLine 逐字节读 Latin-1 单位；用 ISO-8859-1 还原字节再按 charset 解码
                String sample = raf.readLine();
                if (sample == null) {
                    break;
                }
                long lineStart = pos;
                // getFilePointer after readLine is the byte just past the line terminator, which
                // becomes the next line's start.
                pos = raf.getFilePointer();
                String line = new String(sample.getBytes("ISO-8859-1"), charset).trim();
                // A UTF-8 BOM decodes to U+FEFF at the start of the first line, and trim() does
                // not remove it, so without this step the pattern could not match at ^.
                if (line.length() > 0 && line.charAt(0) == '\ufeff') {
                    line = line.substring(1);
                }
                // The 40-character limit keeps longer body lines that start with 第 from being
                // taken as headings.
                if (line.length() > 0 && line.length() <= 40 && CHAPTER_PATTERN.matcher(line).find()) {
                    Chapter c = new Chapter();
                    c.idx      = chapters.size();
                    c.title    = line;
                    c.startPos = lineStart;
                    if (current != null) {
                        current.endPos = lineStart;
                    }
                    current = c;
                    chapters.add(c);
                }
            }
            if (current != null) {
                current.endPos = size;
            }

            if (chapters.isEmpty()) {
                // 按编码估字节数：UTF-8 按 3 字节/字，其余按 2 字节/字
                int bytesPerChar = "UTF-8".equals(charset) ? 3 : 2;
                // e.g. UTF-8 gives 12000-byte sections and GBK or Big5 give 8000-byte ones, so a
                // 20000-byte GBK file yields 0–8000, 8000–16000 and 16000–20000.
                int chunk = CHUNK_CHARS * bytesPerChar;
                int idx = 0;
                for (long start = 0; start < size; ) {
                    Chapter c = new Chapter();
                    c.idx      = idx++;
                    c.title    = "第 " + idx + " 节";
                    c.startPos = start;
                    start += chunk;
                    c.endPos = Math.min(start, size);
                    chapters.add(c);
                }
            }
        } catch (Throwable t) {
            // On an exception, the chapters collected so far are returned as they are.
            Log.w(LOG_TAG, "splitTxt: " + t.getMessage());
        } finally {
            closeQuietly(raf);
        }
        return chapters;
    }

    /**
     * Dispatches on book.format: epub by internal path, docx by paragraph index, anything else as
     * a byte range. Imported docx books are stored with format txt, so they take the byte-range
     * path.
     */
    public static String readChapterText(Book book, Chapter chapter) {
        if (book == null) return "";
        if ("epub".equals(book.format)) return readEpubChapter(book, chapter);
        if ("docx".equals(book.format)) return readDocxChapter(book, chapter);
        return readTxtChapter(book, chapter);
    }

    public static String readReflowedChapter(Book book, Chapter chapter) {
        return TextReflow.reflow(readChapterText(book, chapter));
    }

    public static String readTxtChapter(Book book, Chapter chapter) {
        if (book == null || chapter == null) {
            return "";
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(book.path, "r");
            // An endPos not above startPos means read to the end of the file. The length is capped
            // at 2,097,152 bytes; e.g. startPos 1000 and endPos 0 on a 5000-byte file reads 4000
            // bytes.
            long end = chapter.endPos > chapter.startPos ? chapter.endPos : raf.length();
            int length = (int) Math.min(end - chapter.startPos, 2 * 1024 * 1024);
            if (length <= 0) {
                return "";
            }
            byte[] buf = new byte[length];
            raf.seek(chapter.startPos);
            raf.readFully(buf);
            // Decoding uses the charset stored with the book, which is UTF-8 for every converted
            // format.
            String text = new String(buf, book.charset);
            // A chapter starting at byte 0 may begin with a BOM, which decodes to U+FEFF and is
            // removed here.
            if (text.length() > 0 && text.charAt(0) == '\ufeff') {
                text = text.substring(1);
            }
            return text;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "readTxtChapter: " + t.getMessage());
            return "";
        } finally {
            closeQuietly(raf);
        }
    }

    // ===================================================================
    // 编码探测：BOM → 严格 UTF-8 → GBK/Big5 打分
    // ===================================================================

    public static String detectCharset(File file) {
        // Samples at most the first 65,536 bytes, and the order matters. A BOM decides first, then
        // a strict UTF-8 check; only text that fails both is decoded as GBK and as Big5 and
        // scored. Big5 wins only with a strictly higher score, so a tie picks GBK. A decoding
        // failure falls back to GBK, a read failure falls back to UTF-8, and an empty file passes
        // the UTF-8 check.
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            int want = (int) Math.min(raf.length(), 64 * 1024);
            byte[] buf = new byte[want];
            raf.readFully(buf);

            // BOM 最权威，直接定
            if (want >= 3 && (buf[0] & 0xff) == 0xef && (buf[1] & 0xff) == 0xbb && (buf[2] & 0xff) == 0xbf) {
                // The UTF-8 BOM stays in the data; the readers remove the resulting U+FEFF.
                return "UTF-8";
            }
            if (want >= 2 && (buf[0] & 0xff) == 0xff && (buf[1] & 0xff) == 0xfe) {
                return "UTF-16LE";
            }
            if (want >= 2 && (buf[0] & 0xff) == 0xfe && (buf[1] & 0xff) == 0xff) {
                return "UTF-16BE";
            }
            // 严格 UTF-8 校验：能过就认 UTF-8
            if (isValidUtf8(buf, want)) {
                return "UTF-8";
            }
            // 再试 GBK 和 Big5，哪个分高选哪个
            try {
                int gbk = scoreText(new String(buf, 0, want, "GBK"));
                int big5 = scoreText(new String(buf, 0, want, "Big5"));
                return big5 > gbk ? "Big5" : "GBK";
            } catch (Throwable ignored) {
                return "GBK";
            }
        } catch (Throwable t) {
            return "UTF-8";
        } finally {
            closeQuietly(raf);
        }
    }

    /** UTF-8 校验：检查字节序列（首字节合法、续字节匹配） */
    public static boolean isValidUtf8(byte[] buf, int length) {
        // Walks the first length bytes. An ASCII byte advances by one, and a lead byte 110xxxxx,
        // 1110xxxx or 11110xxx requires one, two or three continuation bytes 10xxxxxx. E.g. E4 B8
        // AD passes as one three-byte sequence, while a byte such as B0 in lead position fails at
        // once, because 10xxxxxx cannot start a sequence.
        int i = 0;
        while (i < length) {
            int b0 = buf[i] & 0xff;
            if (b0 <= 0x7f) { i++; continue; }         // ASCII

            // 高位有几个 1 → 多字节序列
            int extra;
            if ((b0 & 0xe0) == 0xc0) extra = 1;          // 110 → U+0080..U+07FF
            else if ((b0 & 0xf0) == 0xe0) extra = 2;     // 1110 → U+0800..U+FFFF
            else if ((b0 & 0xf8) == 0xf0) extra = 3;     // 11110 → U+10000..
            else return false;                            // 其他首字节不合法

            // If the sequence would run past length, the scan stops and reports valid, so a 64 KiB
            // sample cut in the middle of a character is not rejected.
            if (i + extra >= length) return true;         // 取样末尾被截断，按合法算

            for (int j = 1; j <= extra; j++) {
                if ((buf[i + j] & 0xc0) != 0x80) return false;  // 续字节必须 10xxxxxx
            }
            i += extra + 1;
        }
        return true;
    }

    /** 给一段解码后的文本评分：乱码多的给 -1，常见字符比例高的分数高 */
    public static int scoreText(String text) {
        // Control characters, C1 codes and U+FFFD count as junk. Kana, bopomofo, CJK compatibility
        // forms, private-use and Extension A characters count as decoys. ASCII, whitespace, common
        // Hanzi, CJK and full-width punctuation and other letters or digits count as good, and
        // anything else counts toward none of the three.
        int good = 0, junk = 0;
        int cjkDecoy = 0;
        // e.g. 1000 characters with 20 junk give 20*100/1000 = 2, which is still allowed, while 30
        // junk give 3 and return -1. With 900 good and 10 decoys the score is 90 - 3 = 87, above
        // the 70 that isReadableText requires.
        int len = Math.min(text.length(), 1000);
        if (len < 16) return -1;      // 样本太短，给最低分
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (ch == 0x0   || (ch < 0x20 && ch != '\n' && ch != '\r' && ch != '\t')
                    || (ch >= 0x7f && ch <= 0x9f) || ch == 0xfffd) {
                junk++;
            } else if ((ch >= 0x3040 && ch <= 0x30ff)    // 日语假名
                    || (ch >= 0x3105 && ch <= 0x312f)    // 注音符号
                    || (ch >= 0xfe30 && ch <= 0xfe4f)    // CJK 兼容符号
                    || (ch >= 0xe000 && ch <= 0xf8ff)    // 私用区
                    || (ch >= 0x3400 && ch <= 0x4dbf)) { // CJK 扩展 A
                cjkDecoy++;
            } else if ((ch >= 0x20 && ch <= 0x7e) || Character.isWhitespace(ch)
                    || (ch >= 0x4e00 && ch <= 0x9fa5)    // 常用汉字
                    || (ch >= 0x3000 && ch <= 0x303f)    // CJK 标点
                    || (ch >= 0xff00 && ch <= 0xff65)    // 全角标点
                    || Character.isLetterOrDigit(ch)) {
                good++;
            }
        }
        // 乱码超过 2% 就放弃
        if (junk * 100 / len > 2) return -1;
        // 罕用字符按 3 倍扣分
        return good * 100 / len - (cjkDecoy * 300 / len);
    }

    /** 判断文本是不是可读文字（评分不低于 70） */
    public static boolean isReadableText(String text) {
        // The -1 returned for samples that are too short or too noisy also fails.
        return scoreText(text) >= 70;
    }

    /**
     * Decodes only the first 8192 bytes; a file under 16 bytes, or any read or decoding error such
     * as an unknown charset name, counts as unreadable.
     */
    public static boolean isReadableAs(File file, String charset) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            int want = (int) Math.min(raf.length(), 8192);
            if (want < 16) {
                return false;
            }
            byte[] buf = new byte[want];
            raf.readFully(buf);
            return isReadableText(new String(buf, charset));
        } catch (Throwable t) {
            return false;
        } finally {
            closeQuietly(raf);
        }
    }

    // ===================================================================
    // 格式识别：扩展名是第一道门，内容魔数定夺
    // ===================================================================

    /** 按扩展名判格式，不认识返回 null */
    public static String formatFromName(String name) {
        // Case-insensitive; a null name becomes an empty one and yields null.
        String low = name == null ? "" : name.toLowerCase();
        if (low.endsWith(".txt"))  return "txt";
        if (low.endsWith(".epub")) return "epub";
        if (low.endsWith(".docx")) return "docx";
        if (low.endsWith(".doc"))  return "doc";
        if (low.endsWith(".pdf"))  return "pdf";
        return null;
    }

    /**
     * Content wins over the extension: reads up to 8 bytes and checks the first four. Fewer than
     * four bytes, including an empty file, and any unrecognized header fall back to txt. Only a
     * zip header can lead to an empty result, via zipFormat.
     */
    public static String detectFormat(File file) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            byte[] head = new byte[8];
            if (raf.read(head) < 4) {
                return "txt";
            }
            // %PDF → PDF
            if (head[0] == '%' && head[1] == 'P' && head[2] == 'D' && head[3] == 'F') {
                return "pdf";
            }
            // D0 CF 11 E0 → 老 Word（OLE2 复合文档）
            if ((head[0] & 0xff) == 0xd0 && (head[1] & 0xff) == 0xcf
                    && (head[2] & 0xff) == 0x11 && (head[3] & 0xff) == 0xe0) {
                return "doc";
            }
            // PK → zip 家族，看内部关键项
            if (head[0] == 'P' && head[1] == 'K') {
                // PK alone cannot tell epub from docx, so the zip's entry names are examined.
                return zipFormat(file);
            }
            return "txt";
        } catch (Throwable t) {
            return "txt";
        } finally {
            closeQuietly(raf);
        }
    }

    /** 扫 zip 里的标记文件：有 mimetype/container.xml/.opf -> epub；有 word/document.xml -> docx */
    public static String zipFormat(File file) {
        // Reads entry names in order and returns on the first marker, so a zip holding both kinds
        // is classified by whichever marker comes first. The counter after getNextEntry lets at
        // most 400 entries be examined. Running out of entries, an unreadable zip or any exception
        // yields the empty string that callers reject.
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry;
            int scanned = 0;
            while ((entry = zis.getNextEntry()) != null && scanned++ < 400) {
                String name = entry.getName();
                if ("mimetype".equals(name)
                        || name.startsWith("META-INF/container")
                        || name.endsWith(".opf")) {
                    return "epub";
                }
                if (name.startsWith("word/document")) {
                    return "docx";
                }
            }
        } catch (Throwable ignored) {
            // fall through
        } finally {
            closeQuietly(zis);
        }
        return "";   // 没法识别就不导入
    }

    // ===================================================================
    // 工具
    // ===================================================================

    public static long copyUriToFile(Context context, Uri uri, File out) {
        // Returns the number of bytes written, or 0 when the provider yields no stream or any step
        // throws.
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in  = context.getContentResolver().openInputStream(uri);
            if (in == null) return 0;
            fos = new FileOutputStream(out);
            byte[] buf = new byte[16384];
            long total = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                fos.write(buf, 0, n);
                // The check follows the write, so the result can exceed 62,914,560 by at most one
                // 16,384-byte buffer; the caller's size check then rejects it.
                total += n;
                if (total > MAX_TXT_BYTES) { break; }  // 边拷边拦（按 txt 上限）
            }
            fos.flush();
            return total;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "copy: " + t.getMessage());
            return 0;
        } finally {
            closeQuietly(in);
            closeQuietly(fos);
        }
    }

    /**
     * Copies the whole file with no size limit and returns the byte count, or 0 on any failure.
     */
    public static long copyFile(File src, File out) {
        FileInputStream in = null;
        FileOutputStream fos = null;
        try {
            in  = new FileInputStream(src);
            fos = new FileOutputStream(out);
            byte[] buf = new byte[16384];
            long total = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                fos.write(buf, 0, n);
                total += n;
            }
            fos.flush();
            return total;
        } catch (Throwable t) {
            return 0;
        } finally {
            closeQuietly(in);
            closeQuietly(fos);
        }
    }

    /**
     * Asks the content resolver for OpenableColumns.DISPLAY_NAME of the first row. A missing
     * cursor, column or value, or any exception, falls back to the Uri's last path segment and
     * then to 未命名.
     */
    public static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (idx >= 0) {
                    String name = cursor.getString(idx);
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (Throwable ignored) {
            // ignore
        } finally {
            if (cursor != null) {
                try { cursor.close(); } catch (Throwable ignored) {}
            }
        }
        String last = uri.getLastPathSegment();
        return TextUtils.isEmpty(last) ? "未命名" : last;
    }

    /**
     * Cuts at the last dot only when the dot is not the first character, e.g. "a.b.txt" gives
     * "a.b" and ".txt" stays ".txt".
     */
    public static String stripExtension(String name) {
        if (name == null) return "未命名";
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Keeps ASCII letters, digits, dot, underscore and hyphen, and replaces every other character
     * with an underscore, e.g. "三体 1.txt" becomes "___1.txt".
     */
    public static String sanitizeFileName(String name) {
        if (name == null) return "book";
        return name.replaceAll("[^a-zA-Z0-9._\\-]", "_");
    }

    /**
     * Ignores null and swallows any exception from close, so finally blocks can close several
     * resources in a row.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try { c.close(); } catch (Throwable ignored) {}
        }
    }

    /** 章节 title 里藏的内部路径：用 \0 拼进了一个字段（见 epubChapters）。
     *  纯 TXT 章节没有 \0，整串就是标题。这里统一拆出来给列表显示用。 */
    public static String chapterTitle(Chapter chapter) {
        if (chapter == null || chapter.title == null) {
            return "";
        }
        // Everything before the first \0 is the title, e.g. "序\0OEBPS/ch1.xhtml" shows as "序".
        int sep = chapter.title.indexOf('\0');
        return sep < 0 ? chapter.title : chapter.title.substring(0, sep);
    }

    /**
     * A null callback makes the call a no-op.
     */
    public static void reportStatus(Callback callback, String message) {
        if (callback != null) {
            callback.onStatus(message);
        }
    }

    /** 把文本存成 UTF-8 txt 再按 txt 分章，book 的路径/编码/格式改成这个 txt。 */
    public static List<Chapter> writeTextAndSplit(File file, String text,
                                                  Book book, String logHint) {
        // The derived file is the source path plus ".txt", e.g. x.pdf becomes x.pdf.txt. Empty
        // text returns an empty list and leaves book unchanged. The book fields switch only after
        // the writer closes, so a write failure, which is logged with logHint, also leaves them
        // unchanged.
        List<Chapter> chapters = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return chapters;
        try {
            File txtFile = new File(file.getAbsolutePath() + ".txt");
            OutputStreamWriter w = new OutputStreamWriter(
                    new FileOutputStream(txtFile), "UTF-8");
            w.write(text);
            w.close();
            book.path = txtFile.getAbsolutePath();
            book.charset = "UTF-8";
            book.format = "txt";
            chapters = splitTxtChapters(txtFile, "UTF-8");
        } catch (Throwable t) {
            Log.w(LOG_TAG, logHint + ": " + t.getMessage());
        }
        return chapters;
    }

    /** 字节全读成字符串（BOM 已剥） */
    public static String readAllText(File file, String charset) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // Reads at most 62,914,560 bytes, the txt limit, which also bounds this single array
            // allocation.
            byte[] buf = new byte[(int) Math.min(raf.length(), MAX_TXT_BYTES)];
            raf.readFully(buf);
            String text = new String(buf, charset);
            // 剥 BOM：文件头 BOM 译出 U+FEFF
            return text.length() > 0 && text.charAt(0) == '\ufeff'
                    ? text.substring(1) : text;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "readAll: " + t.getMessage());
            return "";
        } finally {
            closeQuietly(raf);
        }
    }

    /** 把 .doc 抽出的文本存成 txt 再分章 */
    public static List<Chapter> splitDocChapters(File file, Book book) {
        // Follows the same steps as writeTextAndSplit, with text from DocParser.extractText. Empty
        // text leaves book untouched, and book switches to the UTF-8 .txt only after the write
        // completes.
        List<Chapter> chapters = new ArrayList<>();
        String text = DocParser.extractText(file);
        if (TextUtils.isEmpty(text)) {
            return chapters;
        }
        try {
            File txtFile = new File(file.getAbsolutePath() + ".txt");
            OutputStreamWriter w = new OutputStreamWriter(
                    new FileOutputStream(txtFile), "UTF-8");
            w.write(text);
            w.close();
            book.path = txtFile.getAbsolutePath();
            book.charset = "UTF-8";
            book.format = "txt";
            chapters = splitTxtChapters(txtFile, "UTF-8");
        } catch (Throwable t) {
            Log.w(LOG_TAG, "splitDoc: " + t.getMessage());
        }
        return chapters;
    }

    /**
     * A null callback drops the message; prepareImport still returns null.
     */
    public static void postError(Callback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

}
