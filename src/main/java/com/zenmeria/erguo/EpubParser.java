/*
 * Reads EPUB files straight from the zip, using regular expressions instead of an XML parser.
 * parseEpub finds the package file and maps manifest ids to normalized zip paths. It gathers
 * titles from the NCX or nav document, then walks the spine and keeps the HTML pages that contain
 * text. readChapterText later reopens the zip for one stored path, and both methods share
 * htmlToText, resolve and readEntry.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * EPUB 解析：container.xml 找到 OPF，按 spine 顺序列出章节（标题取自目录 NCX/nav，
 * 没有则取页面标题），章节正文为 XHTML 去掉标签后的纯文本，每段一行。
 */
public class EpubParser {

    public static final String TAG = "EpubParser";
    /** 单个条目最多读 8MB */
    public static final int MAX_ENTRY_BYTES = 8 * 1024 * 1024;

    public static class Chapter {
        public String title = "";
        /** zip 内部路径 */
        public String path = "";
    }

    public static final Pattern ROOTFILE = Pattern.compile("<rootfile\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern ITEM = Pattern.compile("<item\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern ITEMREF = Pattern.compile("<itemref\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern SPINE = Pattern.compile("<spine\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches name=value pairs in double or single quotes. The value lands in group 3 or group 4,
     * and unquoted values are not matched.
     */
    public static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    /**
     * NCX form: group 1 is the raw label and group 2 the content src. DOTALL lets both span lines.
     */
    public static final Pattern NAV_POINT = Pattern.compile(
            "<navLabel>\\s*<text>(.*?)</text>\\s*</navLabel>\\s*<content\\b[^>]*src\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * EPUB 3 nav form, used only when no navPoint matched: group 1 is the href and group 2 the
     * anchor's inner HTML.
     */
    public static final Pattern NAV_LINK = Pattern.compile(
            "<a\\b[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    public static final Pattern PAGE_TITLE = Pattern.compile(
            "<(h[1-3]|title)\\b[^>]*>(.*?)</\\1>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** 按阅读顺序列出章节；没有正文的页面（封面、插图页）跳过。读不出时返回空列表。 */
    public static List<Chapter> parseEpub(File file) {
        // This list is returned on every path: missing file, no package file, or an exception
        // midway, which keeps the chapters found so far.
        List<Chapter> chapters = new ArrayList<>();
        if (file == null || !file.exists()) return chapters;
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            String opfPath = findOpfPath(zip);
            if (opfPath == null) return chapters;
            String opf = readEntry(zip, opfPath);
            // Manifest hrefs are relative to this folder. For example, OEBPS/content.opf gives the
            // base OEBPS/.
            String base = parentDir(opfPath);

            Map<String, String> hrefs = new HashMap<>();
            Map<String, String> types = new HashMap<>();
            String tocPath = null;
            Matcher item = ITEM.matcher(opf);
            while (item.find()) {
                Map<String, String> attrs = attributes(item.group());
                String id = attrs.get("id");
                String href = attrs.get("href");
                if (id == null || href == null) continue;
                hrefs.put(id, resolve(base, href));
                types.put(id, attrs.get("media-type") == null ? "" : attrs.get("media-type"));
                String props = attrs.get("properties");
                // Either an NCX media type or a properties value containing nav marks the table of
                // contents. The last such item wins, and the spine's toc attribute below overrides
                // it.
                if ("application/x-dtbncx+xml".equals(attrs.get("media-type"))
                        || (props != null && props.contains("nav"))) {
                    tocPath = resolve(base, href);
                }
            }
            // EPUB 2 的 spine 用 toc 属性指向 NCX
            Matcher spine = SPINE.matcher(opf);
            if (spine.find()) {
                String tocId = attributes(spine.group()).get("toc");
                if (tocId != null && hrefs.containsKey(tocId)) tocPath = hrefs.get(tocId);
            }
            Map<String, String> titles = tocPath == null ? new HashMap<String, String>()
                    : readTocTitles(readEntry(zip, tocPath), parentDir(tocPath));

            Matcher ref = ITEMREF.matcher(opf);
            while (ref.find()) {
                String idref = attributes(ref.group()).get("idref");
                String path = idref == null ? null : hrefs.get(idref);
                // Unknown idrefs and the table-of-contents page itself are skipped, so a nav
                // document listed in the spine never becomes a chapter.
                if (path == null || path.equals(tocPath)) continue;
                String type = types.get(idref);
                // An item with no media-type is treated as HTML, while types without html, such as
                // images, are skipped. types always holds the idref here, because it is filled
                // together with hrefs.
                if (!type.isEmpty() && !type.contains("html")) continue;
                String html = readEntry(zip, path);
                // The page is stripped in full just to test for text, so an image-only cover is
                // dropped. readChapterText repeats that work later.
                if (htmlToText(html).isEmpty()) continue;
                Chapter chapter = new Chapter();
                chapter.path = path;
                // A table-of-contents title wins, with the page's heading as the fallback. When
                // both are empty, the title is numbered by the chapters kept so far: the third
                // kept chapter gets 3.
                chapter.title = titles.containsKey(path) ? titles.get(path) : pageTitle(html);
                if (TextUtils.isEmpty(chapter.title)) chapter.title = "第 " + (chapters.size() + 1) + " 节";
                chapters.add(chapter);
            }
        } catch (Throwable t) {
            // Catching Throwable also ends errors such as OutOfMemoryError with the partial list.
            Log.w(TAG, "parse failed: " + t.getMessage());
        } finally {
            closeQuietly(zip);
        }
        return chapters;
    }

    /** 读一章正文：纯文本，每段一行。读不出时返回空串。 */
    public static String readChapterText(File file, String path) {
        if (file == null || TextUtils.isEmpty(path)) return "";
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            return htmlToText(readEntry(zip, path));
        } catch (Throwable t) {
            Log.w(TAG, "read chapter failed: " + t.getMessage());
            return "";
        } finally {
            closeQuietly(zip);
        }
    }

    public static String findOpfPath(ZipFile zip) throws Exception {
        // A missing container.xml reads as an empty string, so control falls through to the .opf
        // scan below.
        String container = readEntry(zip, "META-INF/container.xml");
        Matcher m = ROOTFILE.matcher(container);
        if (m.find()) {
            String path = attributes(m.group()).get("full-path");
            if (path != null) return path;
        }
        // 没有 container.xml 时找第一个 .opf
        java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            if (name.toLowerCase().endsWith(".opf")) return name;
        }
        return null;
    }

    /** 目录（NCX 或 EPUB 3 nav）：章节路径 → 标题，同一文件取第一个标题 */
    public static Map<String, String> readTocTitles(String toc, String base) {
        Map<String, String> titles = new HashMap<>();
        Matcher m = NAV_POINT.matcher(toc);
        // Anchors are scanned only when no navPoint matched, so the two forms never mix.
        boolean ncx = false;
        while (m.find()) {
            ncx = true;
            putTitle(titles, resolve(base, m.group(2)), m.group(1));
        }
        if (!ncx) {
            Matcher a = NAV_LINK.matcher(toc);
            while (a.find()) putTitle(titles, resolve(base, a.group(1)), a.group(2));
        }
        return titles;
    }

    public static void putTitle(Map<String, String> titles, String path, String rawTitle) {
        String title = cleanInline(rawTitle);
        // Empty titles are dropped and the first title for a path wins. For example, ch1.xhtml#s2
        // resolves to ch1.xhtml, which keeps its first entry.
        if (!title.isEmpty() && !titles.containsKey(path)) titles.put(path, title);
    }

    public static String pageTitle(String html) {
        Matcher m = PAGE_TITLE.matcher(html);
        while (m.find()) {
            String title = cleanInline(m.group(2));
            if (!title.isEmpty()) return title;
        }
        return "";
    }

    /** XHTML 转纯文本：块级标签换行，其余标签去掉，实体还原，每段一行 */
    public static String htmlToText(String html) {
        if (TextUtils.isEmpty(html)) return "";
        // The order matters. Head, script and style go first so their text never leaks. Block ends
        // and br become newlines before the remaining tags turn into spaces. Entities are decoded
        // only after the tags are gone, so an encoded &lt; stays as text.
        String body = html.replaceAll("(?is)<head\\b.*?</head>", " ")
                .replaceAll("(?is)<(script|style)\\b.*?</\\1>", " ")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</(p|div|h[1-6]|li|tr|blockquote|section|pre)>", "\n")
                .replaceAll("<[^>]+>", " ");
        StringBuilder out = new StringBuilder();
        for (String line : decodeEntities(body).split("\n")) {
            // Non-breaking spaces, including decoded nbsp, become ordinary spaces before
            // whitespace collapses. Blank lines are dropped, which gives one paragraph per line.
            String text = line.replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
            if (text.isEmpty()) continue;
            if (out.length() > 0) out.append('\n');
            out.append(text);
        }
        return out.toString();
    }

    public static String cleanInline(String html) {
        if (html == null) return "";
        return decodeEntities(html.replaceAll("<[^>]+>", " ")).replace('\u00a0', ' ')
                .replaceAll("\\s+", " ").trim();
    }

    public static String decodeEntities(String text) {
        if (text.indexOf('&') < 0) return text;
        // Decodes hex and decimal entities plus a fixed set of named ones; unknown names stay as
        // written.
        Matcher m = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String rep;
            try {
                if (e.startsWith("#x") || e.startsWith("#X")) {
                    // Example: &#x41; parses 41 in base 16, which is 65, and yields A. An
                    // overflowing or invalid number throws, and the entity stays as written.
                    rep = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
                } else if (e.startsWith("#")) {
                    rep = new String(Character.toChars(Integer.parseInt(e.substring(1))));
                } else {
                    switch (e) {
                        case "amp": rep = "&"; break;
                        case "lt": rep = "<"; break;
                        case "gt": rep = ">"; break;
                        case "quot": rep = "\""; break;
                        case "apos": rep = "'"; break;
                        case "nbsp": rep = "\u00a0"; break;
                        case "mdash": rep = "\u2014"; break;
                        case "ndash": rep = "\u2013"; break;
                        case "hellip": rep = "\u2026"; break;
                        case "lsquo": rep = "\u2018"; break;
                        case "rsquo": rep = "\u2019"; break;
                        case "ldquo": rep = "\u201c"; break;
                        case "rdquo": rep = "\u201d"; break;
                        default: rep = m.group();
                    }
                }
            } catch (Exception ex) {
                rep = m.group();
            }
            // quoteReplacement stops a decoded $ or backslash from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static Map<String, String> attributes(String tag) {
        Map<String, String> attrs = new HashMap<>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            attrs.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(4));
        }
        return attrs;
    }

    public static String parentDir(String path) {
        int slash = path.lastIndexOf('/');
        // The trailing slash is kept so that base + href concatenates directly; a path at the
        // archive root gives an empty base.
        return slash < 0 ? "" : path.substring(0, slash + 1);
    }

    /** 相对 href 转 zip 内路径：去掉 #片段，解码 %xx，处理 ../ */
    public static String resolve(String base, String href) {
        String h = href;
        int hash = h.indexOf('#');
        if (hash >= 0) h = h.substring(0, hash);
        try {
            // Plus signs are escaped as %2B first because URLDecoder would turn them into spaces.
            // A malformed escape leaves the href undecoded.
            h = URLDecoder.decode(h.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
        List<String> parts = new ArrayList<>();
        // A leading slash means the archive root and ignores base. Example: base OEBPS/Text/ with
        // ../Images/a.png yields OEBPS/Images/a.png, and an extra .. at the root is dropped.
        for (String part : (h.startsWith("/") ? h.substring(1) : base + h).split("/")) {
            if (part.isEmpty() || part.equals(".")) continue;
            if (part.equals("..")) {
                if (!parts.isEmpty()) parts.remove(parts.size() - 1);
            } else {
                parts.add(part);
            }
        }
        return TextUtils.join("/", parts);
    }

    public static String readEntry(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        // A missing entry yields an empty string, which callers treat as no content.
        if (entry == null) return "";
        InputStream in = zip.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0 && out.size() < MAX_ENTRY_BYTES) {
                out.write(buf, 0, n);
            }
            // The bytes are always decoded as UTF-8, whatever encoding the XML declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void closeQuietly(ZipFile zip) {
        if (zip == null) return;
        try {
            zip.close();
        } catch (Exception ignored) {
        }
    }
}
