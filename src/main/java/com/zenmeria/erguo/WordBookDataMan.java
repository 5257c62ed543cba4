/*
 * Wraps the word-book server calls. Each public load or update method builds a string parameter
 * map, usually including the current user id, and passes it to the inherited request helper with a
 * converter that turns the raw response string into a result. The converters parse the JSON with
 * Gson into a HashMap, check its code field through isResponseOk, and turn book arrays into
 * BookItem lists through parseBooks. Parse failures come back as null, or as false for updates,
 * instead of being thrown.
 */
package com.zenmeria.erguo;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.BookItem;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [词本-网络]
 * 此处封装客户端与服务器之间的词本相关 API。
 */
public class WordBookDataMan extends SuperDataMan {

    public static WordBookDataMan instance;

    private WordBookDataMan() {
    }

    public static WordBookDataMan getInstance() {
        // Locking on the class object means that concurrent first calls still create only one
        // instance.
        synchronized (WordBookDataMan.class) {
            if (instance == null) {
                instance = new WordBookDataMan();
            }
            return instance;
        }
    }

    /**
     * 当前用户已加入的词本列表
     */
    public void loadUserWordBooks(HttpModuleHandleListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // getUserId substitutes an empty string when there is no user, so this value is never
        // null.
        params.put("userId", getUserId());
        request("https://server.example/server/api.s?h=UserWordBookListHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String data) {
                try {
                    Map map = ETMan.getInstance().getGson().fromJson(data, HashMap.class);
                    // A non-success code and a JSON or cast error both produce null, so the result
                    // alone cannot tell them apart.
                    if (!isResponseOk(WordBookDataMan.this, map)) {
                        return null;
                    }
                    return parseBooks(WordBookDataMan.this, map.get("books"));
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * 词本发现列表：返回 {categories, books}。
     * category 为空时不传该参数。
     */
    public void loadWordBookList(String category, HttpModuleHandleListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty category is left out entirely rather than sent as an empty value.
        if (category != null && category.length() > 0) {
            params.put("category", category);
        }
        params.put("userId", getUserId());
        request("https://server.example/server/api.s?h=WordBookListHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String data) {
                try {
                    Map map = ETMan.getInstance().getGson().fromJson(data, HashMap.class);
                    if (!isResponseOk(WordBookDataMan.this, map)) {
                        return null;
                    }
                    List<String> categories = new ArrayList<String>();
                    Object obj0 = map.get("categories");
                    if (obj0 instanceof List) {
                        for (Object o : (List) obj0) {
                            if (o != null) {
                                // Gson reads JSON numbers as Double, so a numeric category 3
                                // becomes the string "3.0".
                                categories.add(String.valueOf(o));
                            }
                        }
                    }
                    List<BookItem> books = parseBooks(WordBookDataMan.this, map.get("books"));
                    // The result is a two-element Object array, with the category strings at index
                    // 0 and the book list at index 1, and callers must cast each element.
                    return new Object[]{categories, books};
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * 用户对词本的操作，op 由调用方指定
     */
    public void updateUserWordBook(long bookId, String op, HttpModuleHandleListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId());
        params.put("wordbookId", String.valueOf(bookId));
        // op is passed through unchanged, so its meaning is set by the caller and the server.
        params.put("op", op);
        request("https://server.example/server/api.s?h=UserWordBookSaveHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String data) {
                try {
                    Map map = ETMan.getInstance().getGson().fromJson(data, HashMap.class);
                    // Unlike the loaders, this converter yields a Boolean, and a parse error gives
                    // FALSE rather than null.
                    return isResponseOk(WordBookDataMan.this, map);
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
            }
        });
    }

    /**
     * 获取词本单词列表（分页）：{wordbookId, offset, limit}，成功时返回整个响应 Map
     */
    public void loadWordBookWords(long bookId, int offset, int limit, HttpModuleHandleListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wordbookId", String.valueOf(bookId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        request("https://server.example/server/api.s?h=WordBookWordsHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String data) {
                try {
                    Map map = ETMan.getInstance().getGson().fromJson(data, HashMap.class);
                    if (!isResponseOk(WordBookDataMan.this, map)) {
                        return null;
                    }
                    // The whole response map is returned, so callers read the word list and paging
                    // fields from it themselves.
                    return map;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public final String getUserId() {
        String uid = UserDataMan.getUserDataMan().getUserId();
        if (uid == null) {
            return "";
        }
        return uid;
    }

    // code 经 JSON 解析后可能是 "200" 也可能是 200.0
    private boolean isSuccess(Map map) {
        if (map == null) {
            return false;
        }
        Object code = map.get("code");
        if (code == null) {
            return false;
        }
        String s = String.valueOf(code);
        // Only these two exact forms count as success; for example, "200.00" or a code of 201
        // returns false.
        return "200".equals(s) || "200.0".equals(s);
    }

    /**
     * Static bridge that the anonymous converters call with the enclosing instance; it only
     * delegates to isSuccess.
     */
    public static boolean isResponseOk(WordBookDataMan self, Map map) {
        return self.isSuccess(map);
    }

    public static List parseBooks(WordBookDataMan self, Object booksObj) {
        return self.parseBookItems(booksObj);
    }

    public final List<BookItem> parseBookItems(Object booksObj) {
        List<BookItem> items = new ArrayList<BookItem>();
        // A missing or non-list value, null included, gives an empty list, so callers never
        // receive null from here.
        if (!(booksObj instanceof List)) {
            return items;
        }
        for (Object o : (List) booksObj) {
            // Entries that are not JSON objects are skipped silently.
            if (!(o instanceof Map)) {
                continue;
            }
            Map bm = (Map) o;
            BookItem b = new BookItem();
            // Gson gives ids as Double, so 12345.0 is cast to 12345; a missing or unparsable id
            // becomes 0.
            b.bookId = (long) toDouble(bm.get("id"));
            b.name = toStringOrEmpty(bm.get("name"));
            b.cover = toStringOrEmpty(bm.get("cover"));
            // The int casts truncate toward zero, so a value of 7.9 would become 7.
            b.wordNum = (int) toDouble(bm.get("wordNum"));
            b.svip = (int) toDouble(bm.get("svip"));
            b.learnNum = (int) toDouble(bm.get("learnNum"));
            b.gradeTag = toStringOrEmpty(bm.get("gradeTag"));
            b.category = toStringOrEmpty(bm.get("category"));
            b.joined = (int) toDouble(bm.get("joined"));
            b.isCurrent = (int) toDouble(bm.get("isCurrent"));
            // Books whose id is zero or negative, which includes any with a missing or unparsable
            // id, are dropped.
            if (b.bookId > 0) {
                items.add(b);
            }
        }
        return items;
    }

    private String toStringOrEmpty(Object o) {
        if (o == null) return "";
        return String.valueOf(o);
    }

    private double toDouble(Object o) {
        if (o == null) return 0d;
        try {
            // Parsing the string form accepts both numbers and numeric strings: 3.0 and "3" both
            // give 3.0, while "abc" falls to the catch and returns 0.
            return Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0d;
        }
    }
}
