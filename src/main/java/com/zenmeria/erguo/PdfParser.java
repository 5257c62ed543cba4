/*
 * Extracts plain text from a whole PDF file held in memory, without reading its cross-reference
 * table. load reads the bytes, scanObjects records every "N G obj" definition in the shared
 * objects map, and loadObjectStreams adds the members of compressed object streams to the same
 * map. extractAll then walks the page tree from the catalog, decodes and joins each page's content
 * streams, and builds the page's fonts from ToUnicode CMaps. A small operator interpreter appends
 * the text, guessing line breaks and spaces from coordinates. The static entry points create one
 * parser per call, map the outcome to a STATUS code or an empty string, and close the parser in
 * finally; load must succeed before any instance method is used.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * 极简 PDF 文本提取器（无第三方库）。
 *
 * 只处理「文字版」PDF：不解析交叉引用表，改为整文件扫描 obj 定义，并展开对象流（ObjStm）；
 * 支持 FlateDecode / ASCIIHexDecode / ASCII85Decode 解压、页树遍历、内容流文字运算（Tj/TJ/'/"），
 * 覆盖带基础 CMap（ToUnicode）的字体与常规 WinAnsi 字体。
 *
 * 扫描版（纯图片、无文字）一律按错误处理，提示用户换文字版 PDF。
 */
public class PdfParser {

    /**
     * Status codes returned by checkPdf and written by extractChecked; getErrorMessage turns each
     * non-OK code into a user message and any other value into an empty string.
     */
    public static final int STATUS_OK         = 0; // 有文字，正常
    public static final int STATUS_ENCRYPTED  = 1; // 加密，抽不出文字
    public static final int STATUS_SCANNED    = 2; // 扫描版，只有图片
    public static final int STATUS_NO_TEXT    = 3; // 有文字但拿不出来（特殊字体）

    public static final String LOG_TAG = "PdfParser";
    /**
     * load rejects files larger than 25 MiB before allocating, which also keeps the cast of the
     * file length to int from overflowing.
     */
    public static final long MAX_FILE_SIZE = 25L * 1024 * 1024;
    /**
     * inflate stops once its output passes this size, so a result can exceed it by up to one 16
     * KiB read buffer.
     */
    public static final int MAX_INFLATE_SIZE = 12 * 1024 * 1024;
    // 抽取时的文本长度上限
    public static final int MAX_EXTRACT_BYTES = 4 * 1024 * 1024;
    // TJ 数组里的负位移不小于这个值时补空格
    public static final double KERN_SPACE_THRESHOLD = 180.0;

    /**
     * Whole file contents, set by load and nulled by close; every stream offset in objects indexes
     * into this array.
     */
    public byte[] data;                       // PDF 全文件字节
    /**
     * Set when the bytes "/Encrypt" appear anywhere in the file, even inside stream data; the
     * entry points then stop before extracting.
     */
    public boolean encrypted;
    /**
     * Object number to parsed object. Stream objects carry an offset into data, while plain
     * objects and object-stream members keep offset -1. A later definition of the same number
     * found by the scan replaces an earlier one, but object-stream members never replace scanned
     * objects.
     */
    public final Map<Integer, PObj> objects = new HashMap<>();

    // ---------- 对外入口 ----------

    public static boolean isTextPdf(File f) { return checkPdf(f) == STATUS_OK; }

    /** 判断 PDF 类型，返回 STATUS_* */
    public static int checkPdf(File f) {
        // A missing file is reported as NO_TEXT; there is no separate code for it.
        if (f == null || !f.exists()) return STATUS_NO_TEXT;
        PdfParser p = new PdfParser();
        try {
            if (!p.load(f)) return STATUS_NO_TEXT;
            if (p.encrypted) return STATUS_ENCRYPTED;
            // Only the first 3 pages and 4000 characters are read, so the classification rests on
            // that sample.
            String text = p.extractAll(3, 4000);
            if (TextUtils.isEmpty(text) || !isReadableText(text)) {
                // No readable text: the presence of image objects decides between scanned and
                // no-text.
                return p.hasImages() ? STATUS_SCANNED : STATUS_NO_TEXT;
            }
            return STATUS_OK;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "check failed: " + t.getMessage());
            return STATUS_NO_TEXT;
        } finally {
            p.close();
        }
    }

    public static String extractText(File f) { return extractTextLimited(f, MAX_EXTRACT_BYTES); }

    /**
     * Reads every page up to limitBytes characters; every failure returns "", so a caller that
     * needs to know why should use extractChecked.
     */
    public static String extractTextLimited(File f, int limitBytes) {
        if (f == null || !f.exists()) return "";
        PdfParser p = new PdfParser();
        try {
            if (!p.load(f)) return "";
            if (p.encrypted) return "";
            return p.extractAll(Integer.MAX_VALUE, limitBytes);
        } catch (Throwable t) {
            Log.w(LOG_TAG, "extract failed: " + t.getMessage());
            return "";
        } finally {
            p.close();
        }
    }

    /** 一次加载：同时判断类型并拿文字 */
    public static String extractChecked(File f, int[] statusOut) {
        // The parser is created before the null check so finally closes it on every path;
        // statusOut is written only when it is non-null and non-empty.
        PdfParser p = new PdfParser();
        try {
            if (f == null || !f.exists()) { if (statusOut != null && statusOut.length > 0) statusOut[0] = STATUS_NO_TEXT; return ""; }
            if (!p.load(f)) { if (statusOut != null && statusOut.length > 0) statusOut[0] = STATUS_NO_TEXT; return ""; }
            if (p.encrypted) { if (statusOut != null && statusOut.length > 0) statusOut[0] = STATUS_ENCRYPTED; return ""; }
            // Unlike checkPdf this reads all pages, but isReadableText still judges only the first
            // 500 characters of the result.
            String text = p.extractAll(Integer.MAX_VALUE, MAX_EXTRACT_BYTES);
            if (TextUtils.isEmpty(text) || !isReadableText(text)) {
                if (statusOut != null && statusOut.length > 0)
                    statusOut[0] = p.hasImages() ? STATUS_SCANNED : STATUS_NO_TEXT;
                return "";
            }
            if (statusOut != null && statusOut.length > 0) statusOut[0] = STATUS_OK;
            return text;
        } catch (Throwable t) {
            Log.w(LOG_TAG, "extractChecked failed: " + t.getMessage());
            if (statusOut != null && statusOut.length > 0) statusOut[0] = STATUS_NO_TEXT;
            return "";
        } finally {
            p.close();
        }
    }

    public static List<String[]> splitText(String text, int maxChunk) { return DocParser.splitChapters(text, maxChunk); }

    /**
     * STATUS_OK and unknown codes give an empty message.
     */
    public static String getErrorMessage(int status) {
        switch (status) {
            case STATUS_ENCRYPTED: return "这个 PDF 加了密码，读不出内容。\n先用电脑解除密码再导入";
            case STATUS_SCANNED:   return "这个 PDF 是扫描件，里面只有图片没有文字。\n换一个文字版的 PDF 试试";
            case STATUS_NO_TEXT:   return "这个 PDF 抽不出文字，可能用了特殊字体。\n用阅读器另存为 TXT 再导入试试";
            default: return "";
        }
    }

    // ---------- 加载与解析 ----------

    public final boolean load(File f) throws Exception {
        long size = f.length();
        // Files under 32 bytes are too small to hold a header and an object, so they are rejected
        // without reading.
        if (size < 32 || size > MAX_FILE_SIZE) return false;
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            data = new byte[(int) size];
            raf.readFully(data);
        } finally {
            try { raf.close(); } catch (Throwable ignored) {}
        }
        // The header is accepted anywhere in the first 1024 bytes, so leading junk before "%PDF-"
        // is tolerated.
        if (indexOfBytes(data, "%PDF-".getBytes("ISO-8859-1"), 0, Math.min(1024, data.length)) < 0) {
            Log.w(LOG_TAG, "不是 PDF");
            return false;
        }
        encrypted = indexOfBytes(data, "/Encrypt".getBytes("ISO-8859-1"), 0, data.length) >= 0;
        // scanObjects must run first: loadObjectStreams looks for "/ObjStm" among scanned stream
        // objects and only adds numbers the scan did not find.
        scanObjects();
        loadObjectStreams();
        // A file in which no object definition was found counts as not loaded.
        return !objects.isEmpty();
    }

    /**
     * Drops the file bytes and objects; instance methods need another load afterwards.
     */
    public final void close() {
        data = null;
        objects.clear();
    }

    /** 扫描整文件，记录所有 "N G obj" 定义 */
    public final void scanObjects() {
        // Linear scan for the bytes "obj" followed by a delimiter. The "obj" at the end of
        // "endobj" is rejected by findObjectNumber because it is preceded by 'd' rather than a
        // digit or whitespace.
        int pos = 0;
        int len = data.length;
        while (pos < len - 3) {
            if (data[pos] == 'o' && data[pos + 1] == 'b' && data[pos + 2] == 'j'
                    && (pos + 3 >= len || isDelimiter(data[pos + 3]))) {
                int objNum = findObjectNumber(pos);
                if (objNum >= 0) {
                    // readStreamObject stores the object and returns the position after its
                    // "endobj", so scanning skips stream data that might contain the bytes "obj".
                    int next = readStreamObject(objNum, pos + 3);
                    // Jumps only forward; otherwise the scan advances one byte, which keeps the
                    // loop finite.
                    if (next > pos) {
                        pos = next;
                        continue;
                    }
                }
            }
            pos++;
        }
    }

    public final void loadObjectStreams() {
        // Markers are gathered first because the loop below adds to objects, and changing a
        // HashMap while iterating it would throw ConcurrentModificationException.
        List<PObj> markers = new ArrayList<>();
        for (PObj o : objects.values()) {
            if (o.offset >= 0 && containsToken(o.bytes, "/ObjStm")) markers.add(o);
        }
        for (PObj marker : markers) {
            try {
                byte[] body = decodeStream(marker);
                if (body == null) continue;
                // /N is the member count and /First the byte offset of the first member body
                // inside the decoded stream; the header before /First holds "number offset" pairs.
                int n = getIntValue(marker.bytes, "/N", 0);
                int first = getIntValue(marker.bytes, "/First", 0);
                if (n <= 0 || first <= 0 || first > body.length) continue;
                String head = new String(body, 0, first, "ISO-8859-1").trim();
                String[] toks = head.split("\\s+");
                // A header with fewer tokens than /N promises is trusted only as far as its
                // complete pairs go.
                if (toks.length < n * 2) n = toks.length / 2;
                for (int i = 0; i < n; i++) {
                    int num = parseIntOr(toks[i * 2], -1);
                    int off = parseIntOr(toks[i * 2 + 1], -1);
                    if (num < 0 || off < 0) continue;
                    int start = first + off;
                    // A member ends where the next member starts. Example: /First 20 and header "5
                    // 0 6 14" give object 5 the bytes [20, 34) and object 6 the bytes from 34 to
                    // the end.
                    int end = i + 1 < n ? first + parseIntOr(toks[(i + 1) * 2 + 1], body.length - first) : body.length;
                    if (start >= body.length) continue;
                    // Clamping turns offsets that are out of order or past the end into an empty
                    // member instead of a negative array size.
                    end = Math.min(Math.max(end, start), body.length);
                    if (!objects.containsKey(num)) {
                        // Members keep offset -1: they are plain values or dictionaries and never
                        // have stream data of their own.
                        PObj o = new PObj();
                        o.bytes = new byte[end - start];
                        System.arraycopy(body, start, o.bytes, 0, o.bytes.length);
                        objects.put(num, o);
                    }
                }
            } catch (Throwable t) {
                // A failure in one object stream is logged and the remaining streams are still
                // unpacked.
                Log.w(LOG_TAG, "objstm: " + t.getMessage());
            }
        }
    }

    /** 从 "obj" 关键字往回读 "N G"，返回对象号 N */
    public final int findObjectNumber(int objPos) {
        // Walks backwards from "obj": skips whitespace, then the generation digits, then at least
        // one whitespace byte, then the object number digits. Example: "12 0 obj" yields 12. The
        // generation is ignored, and a missing part gives -1.
        int end = objPos - 1;
        while (end >= 0 && isWhitespace(data[end])) end--;
        int genEnd = end;
        while (end >= 0 && data[end] >= '0' && data[end] <= '9') end--;
        if (end == genEnd) return -1;
        int gapEnd = end;
        while (end >= 0 && isWhitespace(data[end])) end--;
        if (end == gapEnd) return -1;
        int numEnd = end;
        while (end >= 0 && data[end] >= '0' && data[end] <= '9') end--;
        if (end == numEnd) return -1;
        try {
            // A digit run too long for an int throws NumberFormatException, which is caught and
            // reported as -1.
            return Integer.parseInt(new String(data, end + 1, numEnd - end, "ISO-8859-1"));
        } catch (Throwable ignored) { return -1; }
    }

    /** 读取 "N G obj ... stream ... endstream endobj"，返回下一个搜索位置 */
    public final int readStreamObject(int objNum, int headStart) {
        byte[] streamPat = toLatin1Bytes("stream");
        byte[] endPat = toLatin1Bytes("endobj");
        // The "stream" keyword is searched only before this object's "endobj" so that a later
        // object's stream is not attributed to this one.
        int endobjPos = indexOfBytes(data, endPat, headStart, data.length);
        int streamKeyword = indexOfBytes(data, streamPat, headStart, endobjPos < 0 ? data.length : endobjPos);

        PObj o = new PObj();
        // No stream: the object is everything up to "endobj"; 6 is the length of "endobj". Without
        // an "endobj" the object runs to the end of the file and the scan stops.
        if (streamKeyword < 0) {
            int end = endobjPos < 0 ? data.length : endobjPos;
            o.bytes = slice(headStart, end);
            putObject(objNum, o);
            return endobjPos < 0 ? data.length : endobjPos + 6;
        }
        // The dictionary bytes lie between "obj" and "stream"; they are what callers search for
        // keys.
        o.bytes = slice(headStart, streamKeyword);
        int dataStart = streamKeyword + 6;
        // Skips the end-of-line marker after "stream", whether it is CRLF, LF or a lone CR.
        if (dataStart < data.length && data[dataStart] == '\r') dataStart++;
        if (dataStart < data.length && data[dataStart] == '\n') dataStart++;

        // An indirect /Length "7 0 R" yields 7 here, which normally fails the "endstream" check
        // below and falls back to searching for it.
        int length = getIntValue(o.bytes, "/Length", -1);
        int streamLen = -1;
        // /Length is trusted only when "endstream" follows the data after optional whitespace.
        if (length > 0 && dataStart + length <= data.length) {
            int after = dataStart + length;
            while (after < data.length && isWhitespace(data[after])) after++;
            if (matchesAt(data, toLatin1Bytes("endstream"), after)) streamLen = length;
        }
        if (streamLen < 0) {
            // Fallback: the data runs to the next "endstream", minus the CR/LF bytes in front of
            // it.
            int e = indexOfBytes(data, toLatin1Bytes("endstream"), dataStart, data.length);
            int end = e < 0 ? data.length : e;
            while (end > dataStart && (data[end - 1] == '\n' || data[end - 1] == '\r')) end--;
            streamLen = end - dataStart;
        }
        o.offset = dataStart;
        o.length = Math.max(0, streamLen);
        putObject(objNum, o);

        // "endobj" is searched from the end of the stream data so that bytes inside the stream
        // cannot end the object early.
        int next = indexOfBytes(data, endPat, dataStart + streamLen, data.length);
        return next < 0 ? data.length : next + 6;
    }

    public final void putObject(int num, PObj obj) { objects.put(num, obj); }

    public static boolean matchesAt(byte[] buf, byte[] pat, int at) {
        // Out-of-range positions, including negative ones, simply report no match.
        if (at < 0 || at + pat.length > buf.length) return false;
        for (int i = 0; i < pat.length; i++) if (buf[at + i] != pat[i]) return false;
        return true;
    }

    // ---------- 解压 ----------

    public final byte[] decodeStream(PObj obj) {
        // Non-stream objects and empty streams yield null, which callers treat as "no content".
        if (obj == null || obj.offset < 0 || obj.length <= 0) return null;
        byte[] raw = new byte[obj.length];
        System.arraycopy(data, obj.offset, raw, 0, obj.length);

        byte[] filterBytes = getValueBytes(obj.bytes, "/Filter");
        if (filterBytes == null) return raw;
        // Filter names are ASCII, so decoding with the default charset is enough for the substring
        // tests below.
        String filter = new String(filterBytes);
        // Image codecs and RunLengthDecode are not decoded; returning null keeps image data out of
        // the text.
        if (filter.contains("DCTDecode") || filter.contains("JPXDecode")
                || filter.contains("CCITTFaxDecode") || filter.contains("JBIG2Decode")
                || filter.contains("RunLengthDecode")) return null;
        byte[] dp = getValueBytes(obj.bytes, "/DecodeParms");
        // Flate data with a PNG or TIFF predictor would need un-filtering after inflate, so such
        // streams are skipped.
        if (dp != null && containsToken(dp, "/Predictor")
                && getIntValue(dp, "/Predictor", 1) > 1) return null; // 不支持预测器

        byte[] b = raw;
        // Filters run in a fixed order (hex, then ASCII85, then Flate) whatever order the /Filter
        // array lists, which matches the common chain [/ASCII85Decode /FlateDecode].
        if (filter.contains("ASCIIHexDecode")) b = decodeAsciiHex(b);
        if (filter.contains("ASCII85Decode")) b = decodeAscii85(b);
        if (filter.contains("FlateDecode")) b = inflateData(b);
        if (filter.contains("LZWDecode")) return null;
        return b;
    }

    // ---------- 页树与内容 ----------

    public static class Font {
        /**
         * When set, appendText reads character codes as big-endian byte pairs.
         */
        public boolean twoByte;
        /**
         * Null when the font has no usable ToUnicode CMap; appendText then falls back to WinAnsi
         * for single-byte fonts.
         */
        public Map<Integer, String> charMap; // ToUnicode 映射
    }

    /**
     * Looks for "/Image" followed by a delimiter in any object that also mentions /Width and
     * /Height. It is consulted only after text extraction failed, to choose between SCANNED and
     * NO_TEXT.
     */
    public final boolean hasImages() {
        for (PObj obj : objects.values()) {
            byte[] bytes = obj.bytes;
            if (bytes == null) continue;
            int idx = indexOfBytes(bytes, toLatin1Bytes("/Image"), 0, bytes.length);
            while (idx >= 0) {
                int after = idx + 6;
                if ((after >= bytes.length || isDelimiter(bytes[after]))
                        && containsToken(bytes, "/Width") && containsToken(bytes, "/Height")) return true;
                idx = indexOfBytes(bytes, toLatin1Bytes("/Image"), idx + 1, bytes.length);
            }
        }
        return false;
    }

    public final List<PObj> collectPages() {
        List<PObj> pages = new ArrayList<>();
        int rootNum = -1;
        for (Map.Entry<Integer, PObj> e : objects.entrySet()) {
            // The root is the first object containing "/Catalog" in HashMap iteration order, not
            // in object number order.
            if (containsToken(e.getValue().bytes, "/Catalog")) { rootNum = e.getKey(); break; }
        }
        if (rootNum >= 0) {
            PObj catalog = objects.get(rootNum);
            // /Pages is normally an indirect reference; resolveRef returns the referenced object's
            // bytes.
            byte[] pagesRef = resolveRef(getValueBytes(catalog.bytes, "/Pages"));
            if (pagesRef != null) collectPageTree(pagesRef, pages, new HashSet<Integer>(), 0);
        }
        // If the tree yields nothing, every object that isPageObject accepts is taken, in
        // ascending object number order.
        if (pages.isEmpty()) {
            List<Integer> nums = new ArrayList<>(objects.keySet());
            Collections.sort(nums);
            for (Integer n : nums) {
                PObj o = objects.get(n);
                if (isPageObject(o.bytes)) pages.add(o);
            }
        }
        return pages;
    }

    public final void collectPageTree(byte[] nodeBytes, List<PObj> pages, Set<Integer> visited, int depth) {
        // The depth cap of 32, the 5000-page cap and the visited set stop cyclic or huge page
        // trees.
        if (nodeBytes == null || depth > 32 || pages.size() > 5000) return;
        // isPageObject needs "/Page" followed by a delimiter, so an intermediate "/Pages" node
        // recurses into its kids instead of being added.
        if (isPageObject(nodeBytes)) {
            PObj p = new PObj();
            p.bytes = nodeBytes;
            pages.add(p);
            return;
        }
        byte[] kids = getValueBytes(nodeBytes, "/Kids");
        if (kids != null) {
            // Kids are visited in array order, which gives the reading order of the pages.
            for (int k : findReferences(kids)) {
                if (!visited.add(k)) continue;
                PObj child = objects.get(k);
                if (child != null) collectPageTree(child.bytes, pages, visited, depth + 1);
            }
        }
    }

    /**
     * /Contents may be one reference or an array of references; each decoded stream is followed by
     * '\n' so that operators at the edges of adjacent streams do not merge.
     */
    public final byte[] getContentBytes(byte[] pageBytes) {
        byte[] contents = getValueBytes(pageBytes, "/Contents");
        if (contents == null) return null;
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        List<Integer> refs = findReferences(contents);
        // A /Contents value holding no reference gives null, and the page is skipped.
        if (refs.isEmpty()) return null;
        for (int ref : refs) {
            PObj obj = objects.get(ref);
            if (obj == null) continue;
            // A referenced object without stream data, such as an array object, is followed one
            // level further to the streams it lists.
            if (obj.offset < 0) {
                for (int nested : findReferences(obj.bytes)) {
                    PObj n = objects.get(nested);
                    byte[] part = n == null ? null : decodeStream(n);
                    if (part != null) {
                        joined.write(part, 0, part.length);
                        joined.write('\n');
                    }
                }
            } else {
                byte[] part = decodeStream(obj);
                if (part != null) {
                    joined.write(part, 0, part.length);
                    joined.write('\n');
                }
            }
        }
        return joined.toByteArray();
    }

    /**
     * Keys keep the leading slash, e.g. "/F1", which matches how parseContent reads the font name
     * operand of Tf.
     */
    public final Map<String, Font> loadFonts(byte[] pageBytes, int depth) {
        Map<String, Font> fonts = new HashMap<>();
        // Depth 8 bounds the climb through /Parent links.
        if (pageBytes == null || depth > 8) return fonts;
        // /Resources may be an inline dictionary or a reference; fonts are inherited from the
        // parent node when the page has neither resources nor a /Font entry.
        byte[] resources = resolveRef(getValueBytes(pageBytes, "/Resources"));
        if (resources == null) {
            // 字体可从父页面继承
            byte[] parentRef = resolveRef(getValueBytes(pageBytes, "/Parent"));
            if (parentRef != null) return loadFonts(parentRef, depth + 1);
            return fonts;
        }
        byte[] fontDict = resolveRef(getValueBytes(resources, "/Font"));
        if (fontDict == null) {
            byte[] parentRef = resolveRef(getValueBytes(pageBytes, "/Parent"));
            if (parentRef != null) return loadFonts(parentRef, depth + 1);
            return fonts;
        }
        // Each '/' in the font dictionary starts a resource name followed by its value. pos is not
        // moved past the value, but a reference like "12 0 R" holds no '/', so the next name is
        // found next.
        int pos = 0;
        while (pos < fontDict.length) {
            if (fontDict[pos] != '/') { pos++; continue; }
            int nameStart = pos++;
            while (pos < fontDict.length && !isDelimiter(fontDict[pos])) pos++;
            String name = new String(fontDict, nameStart, pos - nameStart);
            byte[] fontObjBytes = resolveRef(readValue(fontDict, pos));
            if (fontObjBytes != null) fonts.put(name, parseFont(fontObjBytes));
        }
        return fonts;
    }

    public final Font parseFont(byte[] fontObjBytes) {
        Font f = new Font();
        // Type0 composite fonts and the Identity-H encoding use two-byte codes; a CMap codespace
        // range may still override this.
        f.twoByte = containsToken(fontObjBytes, "/Type0")
                || containsToken(fontObjBytes, "/Identity-H");
        byte[] toUnicodeRef = getValueBytes(fontObjBytes, "/ToUnicode");
        List<Integer> refs = findReferences(toUnicodeRef);
        if (!refs.isEmpty()) {
            PObj stream = objects.get(refs.get(0));
            byte[] cmapData = stream == null ? null : decodeStream(stream);
            if (cmapData != null) {
                boolean[] twoByteOut = new boolean[]{f.twoByte};
                f.charMap = parseCMap(cmapData, twoByteOut);
                f.twoByte = twoByteOut[0];
            }
        }
        // A two-byte font with no top-level ToUnicode falls back to the ToUnicode entry of its
        // first descendant font.
        if (f.charMap == null && f.twoByte) {
            byte[] descendants = resolveRef(getValueBytes(fontObjBytes, "/DescendantFonts"));
            if (descendants != null) {
                List<Integer> toUniRefs = findReferences(getValueBytes(descendants, "/ToUnicode"));
                if (!toUniRefs.isEmpty()) {
                    PObj stream = objects.get(toUniRefs.get(0));
                    byte[] cmap = stream == null ? null : decodeStream(stream);
                    if (cmap != null) f.charMap = parseCMap(cmap, new boolean[]{true});
                }
            }
        }
        return f;
    }

    /** 执行前 maxPages 页的内容流，按坐标换行输出文字，最多 maxChars 个字符 */
    public final String extractAll(int maxPages, int maxChars) {
        // out is shared by all pages; parseContent stops once it reaches maxChars, and the loop
        // then stops too.
        StringBuilder out = new StringBuilder();
        List<PObj> pages = collectPages();
        int pageCount = Math.min(pages.size(), maxPages);
        for (int p = 0; p < pageCount && out.length() < maxChars; p++) {
            byte[] pageBytes = pages.get(p).bytes;
            byte[] content = getContentBytes(pageBytes);
            if (content == null || content.length == 0) continue;
            // Fonts are loaded per page because each page may have different resources.
            Map<String, Font> fonts = loadFonts(pageBytes, 0);
            int before = out.length();
            parseContent(content, fonts, out, maxChars);
            // A newline between pages is added only if the page produced text.
            if (out.length() > before) out.append('\n');
        }
        // Collapses runs of spaces and tabs, strips spaces around newlines and keeps at most one
        // blank line. Example: "a  \n\n\n\n b" becomes "a\n\nb".
        String s = out.toString()
                .replaceAll("[ \\t]+", " ")
                .replaceAll(" *\n *", "\n")
                .replaceAll("\n{3,}", "\n\n").trim();
        // A final cut is needed because one string appended near the limit can overshoot maxChars.
        return s.length() > maxChars ? s.substring(0, maxChars) : s;
    }

    /**
     * Tokenises a content stream and dispatches operators: operands pile up until an operator
     * consumes and clears them. Positions are approximate because only the translation parts of cm
     * and Tm are tracked, while scaling and rotation are ignored. The parameter data shadows the
     * field of the same name.
     */
    public final void parseContent(byte[] data, Map<String, Font> fonts, StringBuilder out, int limitChars) {
        int i = 0;
        int len = data.length;
        List<Object> operands = new ArrayList<>();
        List<double[]> matrixStack = new ArrayList<>(); // q/Q + cm
        Font font = null;
        // txtX/Y 文字内定位，ctmX/Y 由 cm 累加
        double txtX = 0, txtY = 0, ctmX = 0, ctmY = 0, leading = 0, fontSize = 1;
        // NaN until the first text is shown, which makes appendLineBreak do nothing for it.
        double lastX = 0, lastY = Double.NaN;
        boolean noTextYet = true;

        while (i < len && out.length() < limitChars) {
            byte b = data[i];
            if (isWhitespace(b)) { i++; continue; }

            if (b == '(') { // 字面字符串
                int[] end = new int[1];
                operands.add(readLiteralString(data, i, end));
                i = end[0];
                continue;
            }
            if (b == '<') { // 十六进制字符串
                // A single '<' starts a hex string; "<<" falls through to the dictionary delimiter
                // skip below.
                if (i + 1 < len && data[i + 1] != '<') {
                    int start = i + 1, p = start;
                    while (p < len && data[p] != '>') p++;
                    operands.add(decodeHexRange(data, start, p));
                    i = Math.min(p + 1, len);
                    continue;
                }
            }
            // A dictionary delimiter "<<" or ">>" is skipped as two bytes; a lone '>' also skips
            // two.
            if (b == '>' || b == '<') { i += 2; continue; }
            if (b == '[') { operands.add("["); i++; continue; }
            // On ']' everything after the last "[" marker becomes one List that replaces the
            // marker; an unmatched ']' pushes an empty list.
            if (b == ']') {
                List<Object> arr = new ArrayList<>();
                int idx = operands.size() - 1;
                while (idx >= 0 && !"[".equals(operands.get(idx))) idx--;
                if (idx >= 0) {
                    for (int k = idx + 1; k < operands.size(); k++) arr.add(operands.get(k));
                    while (operands.size() > idx) operands.remove(operands.size() - 1);
                }
                operands.add(arr);
                i++;
                continue;
            }
            // Names keep their leading slash, so "/F1" here matches the keys built by loadFonts.
            if (b == '/') {
                int s = i++;
                while (i < len && !isDelimiter(data[i])) i++;
                operands.add(new String(data, s, i - s));
                continue;
            }
            // 数字（含负号、小数点）
            if ((b >= '0' && b <= '9') || b == '-' || b == '+' || b == '.') {
                int s = i++;
                while (i < len && ((data[i] >= '0' && data[i] <= '9') || data[i] == '-'
                        || data[i] == '+' || data[i] == '.')) i++;
                operands.add(parseDoubleOr(new String(data, s, i - s), 0.0));
                continue;
            }

            // 一个词元 = 运算符或关键字
            int ts = i;
            while (i < len && !isDelimiter(data[i])) i++;
            // A delimiter not handled above, such as ')', '{' or '%', is skipped one byte at a
            // time.
            if (i == ts) { i++; continue; }
            String op = new String(data, ts, i - ts);

            if ("q".equals(op)) {
                // Only the translation pair is saved, since that is all of the CTM this
                // interpreter keeps.
                matrixStack.add(new double[]{ctmX, ctmY}); // 只需记住 CTM 位移
                operands.clear();
            } else if ("Q".equals(op)) {
                if (!matrixStack.isEmpty()) {
                    double[] saved = matrixStack.remove(matrixStack.size() - 1);
                    ctmX = saved[0]; ctmY = saved[1];
                }
                operands.clear();
            } else if ("cm".equals(op)) { // e f 是位移
                ctmX += getNumberOperand(operands, 1, 0);
                ctmY += getNumberOperand(operands, 0, 0);
                operands.clear();
            } else if ("BT".equals(op)) {
                // BT resets the text position but keeps the CTM translation.
                txtX = 0; txtY = 0;
                operands.clear();
            } else if ("Tf".equals(op)) {
                fontSize = getNumberOperand(operands, 0, 1);
                String name = getStringOperand(operands, 1);
                if (name != null) font = fonts.get(name);
                operands.clear();
            } else if ("Td".equals(op) || "TD".equals(op)) {
                double tx = getNumberOperand(operands, 1, 0);
                double ty = getNumberOperand(operands, 0, 0);
                txtX += tx; txtY += ty;
                // TD also sets the leading to minus ty; e.g. "0 -14 TD" sets a leading of 14.
                if ("TD".equals(op)) leading = -ty;
                operands.clear();
            } else if ("Tm".equals(op)) { // 只取最后两个操作数（位移 e f）
                // Tm sets an absolute text position from its last two operands, e and f.
                txtY = getNumberOperand(operands, 0, 0);
                txtX = getNumberOperand(operands, 1, 0);
                operands.clear();
            } else if ("T*".equals(op)) {
                txtY -= leading;
                operands.clear();
            } else if ("TL".equals(op)) {
                leading = getNumberOperand(operands, 0, 0);
                operands.clear();
            } else if ("Tj".equals(op) || "'".equals(op) || "\"".equals(op)) {
                // ' and " first move to the next line; in all three forms the string is the last
                // operand.
                if ("'".equals(op) || "\"".equals(op)) txtY -= leading;
                byte[] str = operands.isEmpty() ? null : (operands.get(operands.size() - 1) instanceof byte[]
                        ? (byte[]) operands.get(operands.size() - 1) : null);
                if (str != null) {
                    // The separator is chosen before appending, by comparing the new position with
                    // that of the previous shown string.
                    if (!noTextYet) appendLineBreak(out, ctmX + txtX, ctmY + txtY, lastX, lastY, fontSize);
                    appendText(str, font, out);
                    // Glyph widths are not tracked, so the recorded position is the start of the
                    // string just shown, and the horizontal gap test compares string starts.
                    lastX = ctmX + txtX; lastY = ctmY + txtY;
                    noTextYet = false;
                }
                operands.clear();
            } else if ("TJ".equals(op)) {
                Object last = operands.isEmpty() ? null : operands.get(operands.size() - 1);
                if (last instanceof List) {
                    if (!noTextYet) appendLineBreak(out, ctmX + txtX, ctmY + txtY, lastX, lastY, fontSize);
                    for (Object o : (List<?>) last) {
                        if (o instanceof byte[]) appendText((byte[]) o, font, out);
                        else if (o instanceof Double && ((Double) o) <= -180.0) appendSpace(out);
                    }
                    lastX = ctmX + txtX; lastY = ctmY + txtY;
                    noTextYet = false;
                }
                operands.clear();
            } else if ("BI".equals(op)) { // 内联图片，跳到 EI
                // Inline image data is skipped to the first "EI" bytes; the pattern is matched on
                // raw bytes.
                int idx = indexOfBytes(data, toLatin1Bytes("EI"), i, len);
                i = idx < 0 ? len : idx + 2;
                operands.clear();
            } else {
                operands.clear();
            }
            // 操作数防堆积
            if (operands.size() > 64) operands.clear();
        }
    }

    public final void appendLineBreak(StringBuilder out, double curX, double curY,
                                      double lastX, double lastY, double fontSize) {
        // The first shown string has nothing to be separated from.
        if (Double.isNaN(lastY)) return;
        double dy = Math.abs(curY - lastY);
        // A vertical move of more than 0.6 units starts a new line. Otherwise a horizontal move of
        // more than 0.3 times the font size adds a space: with size 12, a shift of 5 units exceeds
        // 3.6 and gets a space.
        if (dy > 0.6) {
            // 换行
            if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') out.append('\n');
        } else if (curX - lastX > fontSize * 0.3) {
            // 同一行里有较大横向间距，补个空格
            appendSpace(out);
        }
    }

    public static void appendSpace(StringBuilder out) {
        int len = out.length();
        if (len == 0) return;
        char last = out.charAt(len - 1);
        // No space is added at the start, after a space or newline, or after a CJK unified
        // ideograph (U+4E00 to U+9FFF), since Chinese text runs without spaces.
        if (last != ' ' && last != '\n' && (last < 0x4E00 || last > 0x9FFF)) out.append(' ');
    }

    public final void appendText(byte[] s, Font font, StringBuilder out) {
        if (s == null || s.length == 0) return;
        if (font != null && font.charMap != null) {
            // With a CMap, codes are read one or two bytes at a time; a trailing odd byte in
            // two-byte mode is dropped.
            int step = font.twoByte ? 2 : 1;
            for (int i = 0; i + step <= s.length; i += step) {
                int code;
                if (step == 2) code = ((s[i] & 0xFF) << 8) | (s[i + 1] & 0xFF);
                else code = s[i] & 0xFF;
                String u = font.charMap.get(code);
                if (u != null) out.append(u);
                else if (step == 1) out.append(toWinAnsiChar(code));
            }
            return;
        }
        // 无映射：单字节按 WinAnsi 兜底
        if (font == null || !font.twoByte) {
            for (int i = 0; i < s.length; i++) out.append(toWinAnsiChar(s[i] & 0xFF));
        }
    }

    /** 字符串操作数：从右往左第 idx 个 (idx=0 是运算符前最后一个) */
    public static String getStringOperand(List<Object> ops, int idx) {
        // idx counts from the right, so 0 is the operand right before the operator; a missing
        // operand or one that is not a String gives null.
        int pos = ops.size() - 1 - idx;
        if (pos < 0 || pos >= ops.size()) return null;
        Object o = ops.get(pos);
        return o instanceof String ? (String) o : null;
    }

    public static double getNumberOperand(List<Object> ops, int idx, double def) {
        int pos = ops.size() - 1 - idx;
        // A missing operand or one that is not a Double gives def.
        if (pos < 0 || pos >= ops.size()) return def;
        Object o = ops.get(pos);
        return o instanceof Double ? (Double) o : def;
    }

    public static double parseDoubleOr(String s, double def) {
        // Any Throwable, including a null string, returns def.
        try { return Double.parseDouble(s.trim()); } catch (Throwable t) { return def; }
    }

    public static int parseIntOr(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Throwable t) { return def; }
    }

    /** 从 ToUnicode CMap 解析 beginbfchar / beginbfrange / 码位宽度 */
    public static Map<Integer, String> parseCMap(byte[] data, boolean[] twoByteOut) {
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets in the CMap.
        Map<Integer, String> map = new HashMap<>();
        String text;
        try { text = new String(data, "ISO-8859-1"); } catch (Throwable t) { return map; }
        // codespace 判定码位宽度
        int cs = text.indexOf("begincodespacerange");
        if (cs >= 0) {
            int end = text.indexOf("endcodespacerange", cs);
            // 19 is the length of "begincodespacerange"; without an end marker only the next 200
            // characters are examined.
            String hexPart = text.substring(cs + 19, end < 0 ? Math.min(text.length(), cs + 200) : end);
            int lt = hexPart.indexOf('<');
            int gt = hexPart.indexOf('>', lt + 1);
            if (lt >= 0 && gt > lt) {
                // Only the first range is considered: "<0000> <FFFF>" has 4 hex digits and gives
                // two-byte codes, while "<00> <FF>" gives one-byte codes.
                twoByteOut[0] = (gt - lt - 1) > 2; // 范围声明超过 2 个十六进制位（1 字节）→ 视为两字节码
            }
        }
        // bfchar
        int pos = 0;
        // Every beginbfchar section is read as pairs "<code> <unicode>"; pos moves past each
        // "endbfchar" (9 characters) so that later sections are found.
        for (;;) {
            int s = text.indexOf("beginbfchar", pos);
            if (s < 0) break;
            int e = text.indexOf("endbfchar", s);
            if (e < 0) break;
            // 11 is the length of "beginbfchar".
            List<String> toks = splitHexTokens(text, s + 11, e);
            for (int i = 0; i + 1 < toks.size(); i += 2) {
                int code = (int) parseHex(toks.get(i));
                String val = decodeUnicodeHex(toks.get(i + 1));
                if (val != null) map.put(code, val);
            }
            pos = e + 9;
        }
        // bfrange
        pos = 0;
        for (;;) {
            int s = text.indexOf("beginbfrange", pos);
            if (s < 0) break;
            int e = text.indexOf("endbfrange", s);
            if (e < 0) break;
            // 12 and 10 are the lengths of "beginbfrange" and "endbfrange".
            parseBfRange(text.substring(s + 12, e), map);
            pos = e + 10;
        }
        return map;
    }

    public static void parseBfRange(String body, Map<Integer, String> map) {
        // Each entry is "<lo> <hi>" followed either by an array with one destination per code or
        // by one base string whose last UTF-16 unit is incremented. Example: "<0003> <0005>
        // <0041>" maps 3, 4 and 5 to "A", "B" and "C".
        int pos = 0;
        while (pos < body.length()) {
            int s1 = body.indexOf('<', pos);
            if (s1 < 0) break;
            int e1 = body.indexOf('>', s1);
            if (e1 < 0) break;
            int lo = (int) parseHex(body.substring(s1 + 1, e1));
            int s2 = body.indexOf('<', e1);
            if (s2 < 0) break;
            int e2 = body.indexOf('>', s2);
            if (e2 < 0) break;
            int hi = (int) parseHex(body.substring(s2 + 1, e2));
            int after = e2 + 1;
            while (after < body.length() && Character.isWhitespace(body.charAt(after))) after++;
            // Text ending right after <hi> has no destination and ends parsing.
            if (after >= body.length()) break;
            if (body.charAt(after) == '[') {
                int e = body.indexOf(']', after);
                if (e < 0) break;
                List<String> arr = splitHexTokens(body, after, e);
                // Array entries beyond hi - lo are ignored.
                for (int i = 0; i < arr.size() && lo + i <= hi; i++) {
                    String v = decodeUnicodeHex(arr.get(i));
                    if (v != null) map.put(lo + i, v);
                }
                pos = e + 1;
            } else {
                int s3 = body.indexOf('<', after);
                if (s3 < 0) break;
                int e3 = body.indexOf('>', s3);
                if (e3 < 0) break;
                String baseText = decodeUnicodeHex(body.substring(s3 + 1, e3));
                if (baseText != null && baseText.length() >= 1) {
                    char last = baseText.charAt(baseText.length() - 1);
                    String prefix = baseText.substring(0, baseText.length() - 1);
                    // The count is capped at 0xFFFF to bound the loop; hi < lo makes it negative,
                    // and nothing is mapped.
                    int count = Math.min(hi - lo, 0xFFFF);
                    for (int i = 0; i <= count; i++) map.put(lo + i, prefix + (char) (last + i));
                }
                pos = e3 + 1;
            }
        }
    }

    public static List<String> splitHexTokens(String s, int from, int to) {
        // Collects the text between each '<' and '>' inside [from, to]; a token whose '>' lies
        // past to stops the scan.
        List<String> out = new ArrayList<>();
        int pos = from;
        while (pos < to) {
            int s1 = s.indexOf('<', pos);
            if (s1 < 0 || s1 >= to) break;
            int e = s.indexOf('>', s1);
            if (e < 0 || e > to) break;
            out.add(s.substring(s1 + 1, e));
            pos = e + 1;
        }
        return out;
    }

    public static String decodeUnicodeHex(String hex) {
        // Destinations are UTF-16BE in groups of 4 hex digits, each appended as one char, so a
        // surrogate pair becomes the two chars of one code point. Two digits give a single char, 1
        // or 3 digits give null, and digits left over after the last group of 4 are dropped.
        hex = hex.replaceAll("\\s", "");
        if (hex.length() < 4) {
            if (hex.length() == 2) return String.valueOf((char) parseHex(hex)); // 单字节 ISO-8859-1
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= hex.length(); i += 4) {
            sb.append((char) parseHex(hex.substring(i, i + 4)));
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    // ---------- CMap / 字节底层工具 ----------

    public static long parseHex(String hex) {
        // Non-hex characters are skipped, so "00 41" parses as 0x41.
        long v = 0;
        for (int i = 0; i < hex.length(); i++) {
            int d = hexDigitValue(hex.charAt(i));
            if (d >= 0) v = v * 16 + d;
        }
        return v;
    }

    /** PDF 字符串转义解析 */
    public static byte[] readLiteralString(byte[] buf, int start, int[] endOut) {
        // start must point at '('. depth balances nested parentheses, and only the outer pair is
        // left out of the result. endOut receives the index after the closing ')', or buf.length
        // for an unterminated string.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = start;
        int depth = 0;
        while (i < buf.length) {
            byte b = buf[i];
            if (b == '\\') {
                i++;
                if (i >= buf.length) break;
                byte nb = buf[i];
                switch (nb) {
                    case 'n': out.write('\n'); break;
                    case 'r': out.write('\r'); break;
                    case 't': out.write('\t'); break;
                    case 'b': out.write('\b'); break;
                    case 'f': out.write('\f'); break;
                    // A backslash before a line end is a line continuation and writes nothing.
                    case '\n': break;
                    case '\r':
                        if (i + 1 < buf.length && buf[i + 1] == '\n') i++;
                        break;
                    default: {
                        // Octal escapes take up to 3 digits, e.g. "\101" gives 0x41; any other
                        // escaped byte such as "\(" is written literally.
                        if (nb >= '0' && nb <= '7') {
                            int v = 0, n = 0;
                            while (n < 3 && i < buf.length && buf[i] >= '0' && buf[i] <= '7') {
                                v = v * 8 + (buf[i] - '0');
                                i++;
                                n++;
                            }
                            out.write(v & 0xFF);
                            // Steps back one byte because the shared i++ below moves past the last
                            // octal digit.
                            i--;
                        } else out.write(nb);
                    }
                }
                i++;
            } else if (b == '(') {
                depth++;
                if (depth > 1) out.write('(');
                i++;
            } else if (b == ')') {
                depth--;
                if (depth == 0) { i++; break; }
                out.write(')');
                i++;
            } else {
                // Bytes before the opening '(' are not written; findKeyOffset also uses this
                // method only to skip past strings.
                if (depth > 0) out.write(b);
                i++;
            }
        }
        endOut[0] = i;
        return out.toByteArray();
    }

    public static byte[] decodeHexRange(byte[] buf, int start, int end) {
        // Digits are paired and other bytes skipped; an odd final digit is padded with 0, so "414"
        // yields 0x41, 0x40.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int high = -1;
        for (int i = start; i < end; i++) {
            int c = buf[i] & 0xFF;
            int v = hexDigitValue(c);
            if (v < 0) continue;
            if (high < 0) high = v;
            else { out.write((high << 4) | v); high = -1; }
        }
        if (high >= 0) out.write(high << 4);
        return out.toByteArray();
    }

    // ---------- 字节 / 语法工具 ----------

    public static boolean isWhitespace(byte b) {
        // PDF whitespace, including NUL and form feed.
        return b == ' ' || b == '\n' || b == '\r' || b == '\t' || b == 0 || b == '\f';
    }

    public static boolean isDelimiter(byte b) {
        // Whitespace plus the PDF delimiter characters; names and operators end at any of them.
        return isWhitespace(b) || b == '/' || b == '<' || b == '>' || b == '['
                || b == ']' || b == '(' || b == ')' || b == '{' || b == '}' || b == '%';
    }

    /**
     * A raw substring search with no token boundaries, so "/Page" also matches inside "/Pages";
     * isPageObject and hasImages check the following byte themselves.
     */
    public static boolean containsToken(byte[] haystack, String token) {
        if (haystack == null) return false;
        return indexOfBytes(haystack, toLatin1Bytes(token), 0, haystack.length) >= 0;
    }

    public static byte[] toLatin1Bytes(String s) {
        // ISO-8859-1 support is required of every Java platform, so the fallback is not reached
        // there.
        try { return s.getBytes("ISO-8859-1"); }
        catch (Throwable t) { return s.getBytes(); }
    }

    /** 在任意二进制字节串里找子串，返回位置或 -1，限定搜索范围 [from, to) */
    public static int indexOfBytes(byte[] haystack, byte[] needle, int from, int to) {
        // An empty needle matches at from; last keeps haystack[i + j] in bounds, and a negative
        // from is clamped to 0.
        if (needle.length == 0) return from;
        int last = Math.min(to, haystack.length) - needle.length;
        outer:
        for (int i = Math.max(0, from); i <= last; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int hexDigitValue(int c) {
        // Returns -1 for any non-hex character, which callers use to skip it.
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }

    public static byte[] subBytes(byte[] buf, int from, int to) {
        // The range is clamped to the buffer, and an empty or reversed range gives an empty array.
        from = Math.max(0, from);
        to = Math.min(buf.length, to);
        if (to <= from) return new byte[0];
        byte[] out = new byte[to - from];
        System.arraycopy(buf, from, out, 0, out.length);
        return out;
    }

    public final byte[] slice(int from, int to) { return subBytes(data, from, to); }

    public static char toWinAnsiChar(int code) {
        // Codes 0x80 to 0x9F follow the Windows-1252 table; its undefined slots and all other
        // codes map to the char with the same number (Latin-1).
        switch (code) {
            case 0x80: return '\u20AC'; case 0x82: return '\u201A'; case 0x83: return '\u0192';
            case 0x84: return '\u201E'; case 0x85: return '\u2026'; case 0x86: return '\u2020';
            case 0x87: return '\u2021'; case 0x88: return '\u02C6'; case 0x89: return '\u2030';
            case 0x8A: return '\u0160'; case 0x8B: return '\u2039'; case 0x8C: return '\u0152';
            case 0x8E: return '\u017D'; case 0x91: return '\u2018'; case 0x92: return '\u2019';
            case 0x93: return '\u201C'; case 0x94: return '\u201D'; case 0x95: return '\u2022';
            case 0x96: return '\u2013'; case 0x97: return '\u2014'; case 0x98: return '\u02DC';
            case 0x99: return '\u2122'; case 0x9A: return '\u0161'; case 0x9B: return '\u203A';
            case 0x9C: return '\u0153'; case 0x9E: return '\u017E'; case 0x9F: return '\u0178';
            default: return (char) code;
        }
    }

    // ---------- 对象 / 字典解析 ----------

    public static class PObj {
        /**
         * Dictionary bytes between "obj" and "stream" or "endobj", or the body of an object-stream
         * member.
         */
        public byte[] bytes;
        /**
         * -1 means the object has no stream data, which decodeStream rejects.
         */
        public int offset = -1;
        public int length = 0;
    }

    /**
     * 可读文本判定（只看前 500 字）：可读字符率 ≥ 70% 且乱码 ≤ 5% 才算可读文本。
     * 中文 + 英文 + 标点 + 数字都算通过；明显的二进制会被拒。
     */
    public static boolean isReadableText(String text) {
        // Only the first 500 characters are examined, and fewer than 10 counts as unreadable.
        // Example: 100 characters with 4 U+FFFD and 80 good ones pass (4% bad, 80% good).
        int len = Math.min(text.length(), 500);
        if (len < 10) return false;
        int good = 0, bad = 0;
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c == 0xFFFD) { bad++; continue; }
            if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)
                    || (c >= 0x4E00 && c <= 0x9FFF)
                    || isPunctuation(c)) {
                good++;
            }
        }
        // Integer division rounds down, so 5.9% bad still passes.
        if (bad * 100 / len > 5) return false;
        return good * 100 / len >= 70;
    }

    public static boolean isPunctuation(char c) {
        // ASCII punctuation plus General Punctuation U+2010 to U+2027, CJK Symbols and Punctuation
        // U+3000 to U+303F, and fullwidth forms U+FF00 to U+FF65.
        return ",.!?;:'\"()[]{}-_/*&%$#@+=".indexOf(c) >= 0
                || (c >= 0x2010 && c <= 0x2027)
                || (c >= 0x3000 && c <= 0x303F)
                || (c >= 0xFF00 && c <= 0xFF65);
    }

    public static boolean isPageObject(byte[] objBytes) {
        // "/Page" must be followed by a delimiter or the end, so "/Pages" and "/PageLabels" do not
        // count but "/Type /Page" does.
        int idx = indexOfBytes(objBytes, toLatin1Bytes("/Page"), 0, objBytes.length);
        while (idx >= 0) {
            int after = idx + 5;
            if (after >= objBytes.length || isDelimiter(objBytes[after])) return true;
            idx = indexOfBytes(objBytes, toLatin1Bytes("/Page"), idx + 1, objBytes.length);
        }
        return false;
    }

    public static List<Integer> findReferences(byte[] value) {
        List<Integer> result = new ArrayList<>();
        if (value == null) return result;
        String s;
        try {
            s = new String(value, "ISO-8859-1");
        } catch (Throwable t) {
            return result;
        }
        // Matches "N G R" with a word boundary after R and returns the object numbers in order,
        // ignoring generations; the pattern is compiled on every call.
        Matcher m = Pattern.compile("(\\d+)\\s+(\\d+)\\s+R\\b").matcher(s);
        while (m.find()) {
            int num = parseIntOr(m.group(1), -1);
            if (num >= 0) result.add(num);
        }
        return result;
    }

    public final byte[] resolveRef(byte[] value) {
        if (value == null) return null;
        int i = 0;
        while (i < value.length && isWhitespace(value[i])) i++;
        if (i >= value.length) return null;
        byte b = value[i];
        // Dictionaries and names are already direct values and are returned unchanged.
        if (b == '<' || b == '/') return value;
        if (b == '[') {
            // 取首个引用
            List<Integer> refs = findReferences(value);
            if (!refs.isEmpty()) {
                PObj o = objects.get(refs.get(0));
                return o == null ? null : o.bytes;
            }
            return value;
        }
        // 数字：可能是间接引用 "N G R"
        List<Integer> refs = findReferences(value);
        if (!refs.isEmpty()) {
            PObj o = objects.get(refs.get(0));
            return o == null ? null : o.bytes;
        }
        return value;
    }

    public static byte[] getValueBytes(byte[] dict, String key) {
        if (dict == null) return null;
        int at = findKeyOffset(dict, key);
        if (at < 0) return null;
        // The value is read from just after the key, so leading whitespace is skipped by
        // readValue.
        return readValue(dict, at);
    }

    public static int getIntValue(byte[] dict, String key, int defaultValue) {
        byte[] value = getValueBytes(dict, key);
        if (value == null) return defaultValue;
        // Only the first token counts, so an indirect "12 0 R" reads as 12, and an empty value
        // falls back to defaultValue.
        String token = new String(value).trim();
        String[] parts = token.split("\\s+");
        return parseIntOr(parts[0], defaultValue);
    }

    public static int findKeyOffset(byte[] dict, String key) {
        byte[] needle = toLatin1Bytes(key);
        // Keys match only at nesting depth 1 or less, so /Length inside a nested /DecodeParms is
        // not taken for the stream's /Length. Bytes before any "<<" are at depth 0, so
        // object-stream members and fragments are searched too. Literal strings are skipped so
        // that text inside them cannot match.
        int depth = 0;
        int i = 0;
        int len = dict.length;
        while (i < len) {
            byte b = dict[i];
            if (b == '<' && i + 1 < len && dict[i + 1] == '<') {
                depth++;
                i += 2;
                continue;
            }
            if (b == '>' && i + 1 < len && dict[i + 1] == '>') {
                depth--;
                i += 2;
                continue;
            }
            if (b == '(') {
                int[] end = new int[1];
                readLiteralString(dict, i, end);
                i = end[0];
                continue;
            }
            // The key must be followed by a delimiter, so "/Length" does not match "/Length1"; the
            // returned offset is right after the key.
            if (depth <= 1 && b == '/' && matchesAt(dict, needle, i)) {
                int after = i + needle.length;
                if (after >= len || isDelimiter(dict[after])) return after;
            }
            i++;
        }
        return -1;
    }

    public static byte[] readValue(byte[] dict, int start) {
        // Returns one value: a balanced << >> dictionary, a balanced [ ] array, a name, or
        // anything else up to the next / < > [ ]. Example: "/Length 120 /Filter" gives "120 ",
        // with trailing whitespace that getIntValue trims.
        int i = start;
        int len = dict.length;
        while (i < len && isWhitespace(dict[i])) i++;
        if (i >= len) return null;
        byte b = dict[i];
        if (b == '<' && i + 1 < len && dict[i + 1] == '<') {
            int depth = 0;
            int j = i;
            while (j < len) {
                if (dict[j] == '<' && j + 1 < len && dict[j + 1] == '<') {
                    depth++;
                    j += 2;
                } else if (dict[j] == '>' && j + 1 < len && dict[j + 1] == '>') {
                    depth--;
                    j += 2;
                    if (depth == 0) break;
                } else j++;
            }
            // An unbalanced dictionary runs to the end of the buffer.
            return subBytes(dict, i, Math.min(j, len));
        }
        if (b == '[') {
            int depth = 0;
            int j = i;
            while (j < len) {
                if (dict[j] == '[') depth++;
                else if (dict[j] == ']') {
                    depth--;
                    if (depth == 0) {
                        j++;
                        break;
                    }
                }
                j++;
            }
            return subBytes(dict, i, Math.min(j, len));
        }
        if (b == '/') {
            int j = i + 1;
            while (j < len && !isDelimiter(dict[j])) j++;
            return subBytes(dict, i, j);
        }
        int j = i;
        while (j < len) {
            if (dict[j] == '/' || dict[j] == '<' || dict[j] == '>' || dict[j] == '[' || dict[j] == ']') break;
            j++;
        }
        return subBytes(dict, i, j);
    }

    // ---------- 过滤器 ----------

    public static byte[] decodeAsciiHex(byte[] data) {
        // Stops at the '>' end marker, skips non-hex bytes and pads an odd final digit with 0.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int high = -1;
        for (int i = 0; i < data.length; i++) {
            int c = data[i] & 0xFF;
            if (c == '>') break;
            int v = hexDigitValue(c);
            if (v < 0) continue;
            if (high < 0) high = v;
            else {
                out.write((high << 4) | v);
                high = -1;
            }
        }
        if (high >= 0) out.write(high << 4);
        return out.toByteArray();
    }

    public static byte[] decodeAscii85(byte[] data) {
        // Five characters from '!' to 'u' form one base-85 number that yields 4 bytes. 'z' stands
        // for four zero bytes only at a group start, and '~' (the start of "~>") ends the data.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        int count = 0;
        long value = 0;
        while (i < data.length) {
            int c = data[i] & 0xFF;
            if (c == '~') break;
            if (isWhitespace((byte) c)) {
                i++;
                continue;
            }
            if (c == 'z' && count == 0) {
                out.write(0);
                out.write(0);
                out.write(0);
                out.write(0);
            } else if (c >= '!' && c <= 'u') {
                value = value * 85 + (c - '!');
                count++;
                if (count == 5) {
                    for (int k = 3; k >= 0; k--) out.write((int) ((value >> (k * 8)) & 0xFF));
                    count = 0;
                    value = 0;
                }
            }
            i++;
        }
        if (count > 0) {
            // A partial final group is padded with 'u' (value 84) and yields one byte fewer than
            // its character count; e.g. 2 characters give 1 byte.
            for (int k = count; k < 5; k++) value = value * 85 + 84;
            for (int k = 3; k >= 4 - (count - 1); k--) out.write((int) ((value >> (k * 8)) & 0xFF));
        }
        return out.toByteArray();
    }

    public static byte[] inflateData(byte[] data) {
        // Three attempts: zlib-wrapped data, the same data without leading whitespace, then raw
        // deflate with nowrap; empty output counts as failure.
        byte[] out = inflate(data, false);
        if (out != null && out.length > 0) return out;
        // 尝试跳过头部空白
        int skip = 0;
        while (skip < data.length && isWhitespace(data[skip])) skip++;
        if (skip > 0 && skip < data.length) {
            byte[] trimmed = new byte[data.length - skip];
            System.arraycopy(data, skip, trimmed, 0, trimmed.length);
            out = inflate(trimmed, false);
            if (out != null && out.length > 0) return out;
        }
        return inflate(data, true);
    }

    public static byte[] inflate(byte[] data, boolean nowrap) {
        Inflater inf = new Inflater(nowrap);
        // The initial capacity is four times the input, capped at 1 MiB.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(data.length * 4, 1024 * 1024));
        try {
            inf.setInput(data);
            byte[] buf = new byte[16384];
            while (!inf.finished()) {
                int n;
                try {
                    n = inf.inflate(buf);
                } catch (Throwable t) {
                    // A format error ends decoding, and the output collected so far is still
                    // returned.
                    break;
                }
                // Zero output means the inflater needs more input or a preset dictionary, neither
                // of which is available, so the loop stops.
                if (n <= 0) break;
                out.write(buf, 0, n);
                if (out.size() > MAX_INFLATE_SIZE) break;
            }
            return out.toByteArray();
        } finally {
            // end() frees the inflater's native memory on every path.
            inf.end();
        }
    }
}
