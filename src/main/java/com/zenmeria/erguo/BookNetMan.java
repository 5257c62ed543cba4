/*
 * Fetches a book's details and a single chapter from a remote handler and turns the loosely typed
 * JSON replies into BookDetail and BookChapter objects. Each load method checks its id, builds a
 * parameter map and calls the inherited request with two pieces: a converter that parses the JSON
 * with Gson into nested maps and reads fields through the static helpers, and a listener that
 * forwards the outcome to the caller's callback. The static helpers never throw and never return
 * null; missing, null or unparseable values become "" or 0. Chapter text and audio links are
 * decrypted with NativeCrypto before they are stored.
 */
package com.zenmeria.erguo;

import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.NativeCrypto;
import com.zenmeria.erguo.expose.BookChapter;
import com.zenmeria.erguo.expose.BookDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; the request plumbing comes from SuperDataMan.
 */
public class BookNetMan extends SuperDataMan {
    public static final String TAG = "BookNetMan";
    public static BookNetMan instance;

    private BookNetMan() {
    }

    /**
     * Locks on the class on every call, so concurrent first calls still create a single instance.
     */
    public static BookNetMan getInstance() {
        synchronized (BookNetMan.class) {
            if (instance == null) {
                instance = new BookNetMan();
            }
            return instance;
        }
    }

    public static String decryptContent(String value) {
        return decrypt(value);
    }

    public static String validAudioUrl(String value) {
        return validUrl(value);
    }

    /**
     * Callers can rely on a non-null result: null or empty input skips the native call, and a null
     * result from NativeCrypto is also turned into "".
     */
    public static String decrypt(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        String text = NativeCrypto.decrypt(ETApplication.getContext(), value);
        return text == null ? "" : text;
    }

    // Only absolute http(s) URLs or root-relative paths are accepted
    public static String validUrl(String value) {
        String text = decrypt(value);
        if (text.length() == 0) {
            return "";
        }
        if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("/")) {
            return text;
        }
        return "";
    }

    /**
     * Missing keys, null values and a null map all give "". Because Gson parses JSON numbers into
     * a generic map as Double, a numeric field such as 12 comes back as "12.0".
     */
    public static String getString(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getStringOrDefault(Map map, String key) {
        return getString(map, key);
    }

    public static int getInt(Map map, String key) {
        return parseInt(map, key);
    }

    /**
     * Parsing goes through Double so that Gson's "12.0" form is accepted. The cast truncates
     * toward zero ("3.9" gives 3, "-2.5" gives -2) and clamps values outside int range to the int
     * limits. Blank or non-numeric text gives 0.
     */
    public static int parseInt(Map map, String key) {
        try {
            String text = getString(map, key).trim();
            if (text.length() == 0) {
                return 0;
            }
            return (int) Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getFirstIntOf(Map map, String[] keys) {
        return getFirstInt(map, keys);
    }

    /**
     * The first key with a non-null value decides the result, even if that value does not parse.
     * For example, {vipBook: null, isVipBook: 1.0} gives 1, while {vipBook: "x", isVipBook: 1.0}
     * gives 0.
     */
    public static int getFirstInt(Map map, String... keys) {
        if (map == null || keys == null) {
            return 0;
        }
        for (String key : keys) {
            if (map.containsKey(key) && map.get(key) != null) {
                return parseInt(map, key);
            }
        }
        return 0;
    }

    public static boolean hasAnyKey(Map map, String[] keys) {
        return hasAnyValue(map, keys);
    }

    /**
     * A key that is present but mapped to null counts as absent here.
     */
    public static boolean hasAnyValue(Map map, String... keys) {
        if (map == null || keys == null) {
            return false;
        }
        for (String key : keys) {
            if (map.containsKey(key) && map.get(key) != null) {
                return true;
            }
        }
        return false;
    }

    public static int getIntValue(Map map, String key) {
        return parseIntValue(map, key);
    }

    /**
     * Unlike parseInt, this reads the raw object and has no null-map guard. A null map throws a
     * NullPointerException, which the catch turns into 0.
     */
    public static int parseIntValue(Map map, String key) {
        try {
            Object value = map.get(key);
            if (value == null) {
                return 0;
            }
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A blank id fails right away through the callback, without a network request. A null callback
     * is allowed on every path.
     */
    public void loadDetail(final String bookId, final DetailCallback callback) {
        if (bookId == null || bookId.trim().length() == 0) {
            if (callback != null) {
                callback.onFail("书籍不存在");
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId.trim());
        params.put("userId", UnitFavNetMan.getCurrentUserId());

        request("https://api.example/server/api.s?h=BookDetailHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object handler, Object obj) {
                // Anything that is not a BookDetail, including a null result from the converter
                // below, is reported as empty data.
                BookDetail detail = obj instanceof BookDetail ? (BookDetail) obj : null;
                if (detail == null) {
                    if (callback != null) {
                        callback.onFail("数据为空");
                    }
                } else if (callback != null) {
                    callback.onSuccess(detail);
                }
            }

            @Override
            public void onEvent(Object handler, String msg) {
                // Transport or handler errors pass their message straight to the caller.
                Log.w(TAG, "loadDetail fail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    // Parsing into a raw HashMap yields nested Maps, Lists, Strings and Doubles,
                    // which is why the helpers above accept Object values.
                    Map<String, Object> root = new Gson().fromJson(json, HashMap.class);
                    if (root == null) {
                        return null;
                    }
                    Object bookObject = root.get("book");
                    if (!(bookObject instanceof Map)) {
                        return null;
                    }

                    Map<String, Object> bookMap = (Map<String, Object>) bookObject;
                    BookDetail detail = new BookDetail();
                    detail.id = getStringOrDefault(bookMap, "id");
                    detail.title = getStringOrDefault(bookMap, "title");
                    detail.enTitle = getStringOrDefault(bookMap, "enTitle");
                    detail.author = getStringOrDefault(bookMap, "author");
                    detail.enAuthor = getStringOrDefault(bookMap, "enAuthor");
                    detail.imgUrl = getStringOrDefault(bookMap, "imgUrl");
                    detail.bigImgUrl = getStringOrDefault(bookMap, "bigImgUrl");
                    detail.subtitle = getStringOrDefault(bookMap, "subtitle");
                    detail.level = getStringOrDefault(bookMap, "level");
                    detail.difficulty = getStringOrDefault(bookMap, "difficulty");
                    detail.category = getStringOrDefault(bookMap, "category");
                    detail.typeLabel = getStringOrDefault(bookMap, "typeLabel");
                    detail.themeLabel = getStringOrDefault(bookMap, "themeLabel");
                    detail.editorRec = getStringOrDefault(bookMap, "editorRec");
                    detail.arPoint = getStringOrDefault(bookMap, "arPoint");
                    detail.wordRatio = getStringOrDefault(bookMap, "wordRatio");
                    // The count fields go through getInt, so 12, 12.0 and "12" all give 12, and a
                    // missing field gives 0.
                    detail.chapterNum = getInt(bookMap, "chapterNum");
                    detail.wordNum = getInt(bookMap, "wordNum");
                    detail.collectNum = getInt(bookMap, "collectNum");
                    detail.biContent = getInt(bookMap, "biContent");
                    detail.soundBook = getInt(bookMap, "soundBook");
                    // The VIP flag may arrive under any of several key spellings
                    detail.vipBookKnown = hasAnyKey(bookMap, new String[]{"vipBook", "isVipBook", "is_vip_book"});
                    // vipBookKnown lets callers tell a missing flag from an explicit 0, since
                    // getFirstIntOf returns 0 in both cases.
                    detail.vipBook = getFirstIntOf(bookMap, new String[]{"vipBook", "isVipBook", "is_vip_book"});
                    // The favourite flag is read from the response root, not from the book object,
                    // and only a value that parses to exactly 1 counts as favourited.
                    detail.faved = getIntValue(root, "faved") == 1;

                    Object chapterList = root.get("chapters");
                    if (chapterList instanceof List) {
                        List<?> list = (List<?>) chapterList;
                        for (Object item : list) {
                            // Entries that are not JSON objects are skipped without failing the
                            // whole detail.
                            if (!(item instanceof Map)) {
                                continue;
                            }
                            Map<String, Object> chapterMap = (Map<String, Object>) item;
                            BookChapter chapter = new BookChapter();
                            chapter.id = getStringOrDefault(chapterMap, "id");
                            chapter.title = getStringOrDefault(chapterMap, "title");
                            chapter.cnTitle = getStringOrDefault(chapterMap, "cnTitle");
                            chapter.idx = getInt(chapterMap, "idx");
                            chapter.size = getInt(chapterMap, "size");
                            chapter.hasAudio = getInt(chapterMap, "hasAudio");
                            // Chapters in this list carry no book id of their own, so they take
                            // the parent's id.
                            chapter.bookId = detail.id;
                            // Chapters without an id are dropped; the rest keep the server's list
                            // order.
                            if (chapter.id.length() > 0) {
                                detail.chapters.add(chapter);
                            }
                        }
                    }
                    // A book without an id turns into null, which onResult reports as a failure.
                    return detail.id.length() > 0 ? detail : null;
                } catch (Exception e) {
                    // Malformed JSON or a reply of an unexpected shape also ends here and is
                    // reported as empty data.
                    Log.w(TAG, "convert detail error: " + e.getMessage());
                    return null;
                }
            }
        });
    }

    /**
     * Mirrors loadDetail but sends only the chapter id and builds a single BookChapter.
     */
    public void loadChapter(String chapterId, final ChapterCallback callback) {
        if (chapterId == null || chapterId.trim().length() == 0) {
            if (callback != null) {
                callback.onFail("章节不存在");
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", chapterId.trim());

        request("https://api.example/server/api.s?h=BookChapterHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object handler, Object obj) {
                BookChapter chapter = obj instanceof BookChapter ? (BookChapter) obj : null;
                if (chapter == null) {
                    if (callback != null) {
                        callback.onFail("数据为空");
                    }
                } else if (callback != null) {
                    callback.onSuccess(chapter);
                }
            }

            @Override
            public void onEvent(Object handler, String msg) {
                Log.w(TAG, "loadChapter fail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Map<String, Object> root = new Gson().fromJson(json, HashMap.class);
                    // A null root and a missing or non-object "chapter" field both lead to null
                    // below.
                    Object chapterObject = root == null ? null : root.get("chapter");
                    if (!(chapterObject instanceof Map)) {
                        return null;
                    }

                    Map<String, Object> chapterMap = (Map<String, Object>) chapterObject;
                    BookChapter chapter = new BookChapter();
                    chapter.id = getStringOrDefault(chapterMap, "id");
                    chapter.bookId = getStringOrDefault(chapterMap, "bookId");
                    chapter.title = getStringOrDefault(chapterMap, "title");
                    chapter.cnTitle = getStringOrDefault(chapterMap, "cnTitle");
                    chapter.idx = getInt(chapterMap, "idx");
                    // The audio link is decrypted and then checked by prefix; a rejected link is
                    // stored as "".
                    chapter.audioUrl = validAudioUrl(getStringOrDefault(chapterMap, "audioUrl"));
                    chapter.bilingual = getStringOrDefault(chapterMap, "bilingual");
                    // Each content field is decrypted on its own. A missing field or a failed
                    // decryption leaves "" rather than null.
                    chapter.biContent = decryptContent(getStringOrDefault(chapterMap, "biContent"));
                    chapter.enContent = decryptContent(getStringOrDefault(chapterMap, "enContent"));
                    chapter.chContent = decryptContent(getStringOrDefault(chapterMap, "chContent"));
                    chapter.richContent = decryptContent(getStringOrDefault(chapterMap, "richContent"));
                    chapter.phrases = getStringOrDefault(chapterMap, "phrases");
                    // As with details, a chapter without an id is reported as empty data.
                    return chapter.id.length() > 0 ? chapter : null;
                } catch (Exception e) {
                    Log.w(TAG, "convert chapter error: " + e.getMessage());
                    return null;
                }
            }
        });
    }

    /**
     * Failure messages are either the fixed validation or empty-data texts above, or the message
     * passed to the listener's onEvent.
     */
    public interface DetailCallback {
        void onSuccess(BookDetail detail);

        void onFail(String message);
    }

    public interface ChapterCallback {
        void onSuccess(BookChapter chapter);

        void onFail(String message);
    }
}
