/*
 * Fetches listening-album details and single articles from a remote handler, and keeps a small,
 * short-lived cache of recently loaded albums. loadAlbum and loadArticle each check the id, send a
 * request through the inherited requestData, and pass a converter that parses the JSON body with
 * Gson into untyped maps and builds a ListenAlbum or ListenArticle. The listener then reports
 * either the result or an error to the caller's callback. Album results go through
 * cacheAlbumAndNotify, which stores the album in the shared recentAlbums map before calling
 * onSuccess, and takeCachedAlbum later hands each stored album out once, within the time limit.
 */
package com.zenmeria.erguo;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.NativeCrypto;
import com.zenmeria.erguo.expose.ListenAlbum;
import com.zenmeria.erguo.expose.ListenArticle;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 听力专辑数据管理：对接专辑详情接口，拉取专辑标题与 items（每条对应一篇文章）。
 */
public class ListenAlbumNetMan extends SuperDataMan {

    public static final String TAG = "ListenAlbumNetMan";
    /**
     * Upper bound on recentAlbums entries; cacheAlbum evicts the oldest insertion beyond it.
     */
    public static final int MAX_CACHE_SIZE = 4;
    /**
     * Lifetime of a cache entry in milliseconds, measured with SystemClock.elapsedRealtime so
     * wall-clock changes do not affect it; an entry aged exactly 60000 ms is still returned.
     */
    public static final long CACHE_TTL_MS = 60000L;

    public static ListenAlbumNetMan instance;
    /**
     * Keyed by album id; LinkedHashMap keeps insertion order, which is what lets cacheAlbum drop
     * the oldest entry first. Every access in this class synchronizes on the map itself.
     */
    public static final Map<String, RecentAlbum> recentAlbums = new LinkedHashMap<>();

    private ListenAlbumNetMan() {
    }

    /**
     * Lazily creates the single instance; the class lock makes concurrent first calls share one
     * object.
     */
    public static ListenAlbumNetMan getInstance() {
        synchronized (ListenAlbumNetMan.class) {
            if (instance == null) {
                instance = new ListenAlbumNetMan();
            }
            return instance;
        }
    }

    /**
     * Receives the outcome of loadAlbum: onSuccess with the parsed album, or onError with the HTTP
     * layer's message or a fixed message for a blank id or missing data.
     */
    public interface Callback {
        void onSuccess(ListenAlbum album);
        void onError(String message);
    }

    public interface ArticleCallback {
        void onSuccess(ListenArticle article);
        void onError(String message);
    }

    /**
     * 拉取指定专辑详情（含 items）。
     */
    public void loadAlbum(String menuId, final Callback callback) {
        // A null or blank id fails at once through onError without sending a request; a null
        // callback simply drops the result.
        if (menuId == null || menuId.trim().length() == 0) {
            if (callback != null) {
                callback.onError("专辑不存在");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId.trim());
        // Sends the current user's id, or an empty string when no user is available or the lookup
        // throws.
        params.put("userId", getCurrentUserId());
        requestData("https://api.example/app/api.s?h=ListenAlbumHandler", params,
                new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object userData, String message) {
                        // Request-level failure: the message from the HTTP layer is logged and
                        // passed to the caller unchanged.
                        Log.w(TAG, "load fail: " + message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onResult(Object userData, Object data) {
                        // Anything other than a ListenAlbum, including null, is treated as missing
                        // data.
                        ListenAlbum album = data instanceof ListenAlbum ? (ListenAlbum) data : null;
                        if (album == null) {
                            if (callback != null) {
                                callback.onError("数据为空");
                            }
                        } else {
                            cacheAlbumAndNotify(album, callback);
                        }
                    }
                },
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            // Parsing into a raw HashMap makes JSON numbers arrive as Double (a
                            // total of 30 becomes 30.0), which is why numeric fields go through
                            // getInt instead of a cast.
                            Map root = new Gson().fromJson(result, HashMap.class);
                            if (root == null) {
                                return null;
                            }
                            Object albumObj = root.get("album");
                            // Without an album object the whole response counts as empty.
                            if (!(albumObj instanceof Map)) {
                                return null;
                            }
                            Map<?, ?> alb = (Map<?, ?>) albumObj;

                            ListenAlbum album = new ListenAlbum();
                            album.id = getString(alb, "id");
                            album.name = getString(alb, "name");
                            album.category = getString(alb, "category");
                            album.imgUrl = getString(alb, "imgUrl");
                            // The favourite flag is read from the top level of the response, not
                            // from the album object; any value beginning with 1 counts, so both 1
                            // and the Gson double 1.0 are true.
                            album.faved = getString(root, "faved").startsWith("1");
                            album.bannerImgUrl = getString(alb, "bannerImgUrl");
                            // Accepts either spelling of the key, using the first one present with
                            // a non-null value.
                            album.vipMenu = getFirstIntFromArray(alb, new String[]{"vip_menu",
                                    "vipMenu"});
                            album.total = getInt(alb, "total");
                            album.listened = getInt(alb, "listened");
                            album.totalSec = getInt(alb, "totalSec");
                            album.listenedSec = getInt(alb, "listenedSec");
                            album.percent = getInt(alb, "percent");

                            // Items are optional: a missing or non-list datas field yields an
                            // album with an empty items list.
                            Object datasObj = root.get("datas");
                            if (datasObj instanceof List) {
                                for (Object o : (List<?>) datasObj) {
                                    if (!(o instanceof Map)) continue;
                                    Map<?, ?> d = (Map<?, ?>) o;
                                    ListenArticle it = new ListenArticle();
                                    it.id = getString(d, "id");
                                    it.title = getString(d, "title");
                                    it.imgUrl = getString(d, "imgUrl");
                                    // Media addresses arrive encrypted; decryptUrl turns an
                                    // undecryptable or non-address value into an empty string, so
                                    // an item can still be kept with an empty mp3Path.
                                    it.mp3Path = decryptUrl(getString(d, "mp3Path"));
                                    it.subtitleUrl = decryptUrl(getString(d, "subtitleUrl"));
                                    it.typeName = getString(d, "typeName");
                                    // Item content is stored as received here, whereas loadArticle
                                    // decrypts its content field.
                                    it.content = getString(d, "content");
                                    it.menuId = getString(d, "menuId");
                                    it.albumName = getString(d, "albumName");
                                    int dur = getInt(d, "duration");
                                    it.duration = dur;
                                    it.listened = getInt(d, "listened");
                                    it.idx = getInt(d, "idx");
                                    // Items without an id are dropped, so the items list may be
                                    // shorter than datas.
                                    if (it.id.length() > 0) {
                                        album.items.add(it);
                                    }
                                }
                            }
                            return album;
                        } catch (Exception e) {
                            // Any parse or cast failure becomes a null result instead of escaping
                            // the converter.
                            Log.w(TAG, "convert error: " + e.getMessage());
                            return null;
                        }
                    }
                });
    }

    public void loadArticle(String articleId, final ArticleCallback callback) {
        if (articleId == null || articleId.trim().length() == 0) {
            if (callback != null) {
                callback.onError("文章不存在");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Unlike loadAlbum, no user id is sent for an article.
        params.put("id", articleId.trim());
        requestData("https://api.example/app/api.s?h=ListenArticleHandler", params,
                new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object userData, String message) {
                        Log.w(TAG, "loadArticle fail: " + message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onResult(Object userData, Object data) {
                        ListenArticle article = data instanceof ListenArticle ? (ListenArticle) data : null;
                        if (article == null) {
                            if (callback != null) {
                                callback.onError("数据为空");
                            }
                        } else if (callback != null) {
                            callback.onSuccess(article);
                        }
                    }
                },
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String result) {
                        try {
                            Map root = new Gson().fromJson(result, HashMap.class);
                            if (root == null) {
                                return null;
                            }
                            Object articleObj = root.get("article");
                            if (!(articleObj instanceof Map)) {
                                return null;
                            }
                            Map<?, ?> map = (Map<?, ?>) articleObj;
                            ListenArticle article = new ListenArticle();
                            article.id = getString(map, "id");
                            article.title = getString(map, "title");
                            article.imgUrl = getString(map, "imgUrl");
                            article.mp3Path = decryptUrl(getString(map, "mp3Path"));
                            article.subtitleUrl = decryptUrl(getString(map, "subtitleUrl"));
                            article.typeName = getString(map, "typeName");
                            article.duration = getInt(map, "duration");
                            // The article body is decrypted too; a failed decryption leaves it
                            // empty rather than failing the load.
                            article.content = decrypt(getString(map, "content"));
                            article.menuId = getString(map, "menuId");
                            article.albumName = getString(map, "albumName");
                            // Only a locked value of exactly 1 (1.0 after Gson) marks the article
                            // as locked.
                            article.locked = getInt(map, "locked") == 1;
                            // An article without an id is reported to onResult as null, which
                            // becomes the missing-data error.
                            return article.id.length() > 0 ? article : null;
                        } catch (Exception e) {
                            Log.w(TAG, "convert article error: " + e.getMessage());
                            return null;
                        }
                    }
                });
    }

    /**
     * Returns the cached album for a menu id and removes it in the same step, so each entry can be
     * taken at most once; an expired entry is discarded as well. For example, saved at elapsed
     * time 100000 and taken at 165000, the age 65000 exceeds the limit and null is returned.
     * loadAlbum itself does not read this cache.
     */
    public ListenAlbum takeCachedAlbum(String menuId) {
        if (menuId == null || menuId.length() == 0) {
            return null;
        }
        synchronized (recentAlbums) {
            RecentAlbum recentAlbum = recentAlbums.remove(menuId);
            if (recentAlbum == null) {
                return null;
            }
            long age = SystemClock.elapsedRealtime() - recentAlbum.savedAtMillis;
            if (age > CACHE_TTL_MS) {
                return null;
            }
            return recentAlbum.album;
        }
    }

    /**
     * 解密服务端字段；为空或解密失败时返回空串。
     */
    private static String decrypt(String enc) {
        if (enc == null || enc.length() == 0) {
            return "";
        }
        // NativeCrypto needs the application context; a null result is turned into an empty string
        // so callers test length instead of null.
        String plain = NativeCrypto.decrypt(ETApplication.getContext(), enc);
        return plain == null ? "" : plain;
    }

    /**
     * 解密地址字段；结果不像地址时视为失败，返回空串。
     */
    private static String decryptUrl(String enc) {
        String plain = decrypt(enc);
        if (plain.length() == 0) {
            return "";
        }
        // A decrypted value must look like an http or https address or a path starting with a
        // slash; anything else is treated as a failed decryption.
        if (!plain.startsWith("http://") && !plain.startsWith("https://") && !plain.startsWith("/")) {
            Log.w(TAG, "\u5b57\u6bb5\u89e3\u5bc6\u5931\u8d25\uff0c\u6309\u52a0\u8f7d\u5931\u8d25\u5904\u7406");
            return "";
        }
        return plain;
    }

    private static String getCurrentUserId() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            return user != null ? String.valueOf(user.getUserId()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Missing maps, missing keys and null values give an empty string; other values use their
     * string form, so a Gson number 7 comes back as 7.0.
     */
    private static String getString(Map<?, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * Parses through double so Gson's decimal form works, then the cast truncates toward zero:
     * 12.0 gives 12, -3.9 gives -3, and empty or unparseable text gives 0.
     */
    private static int getInt(Map<?, ?> map, String key) {
        String s = getString(map, key).trim();
        if (s.length() == 0) return 0;
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the int of the first key that exists with a non-null value; a present key with an
     * unparseable value still wins and yields 0 rather than falling through to the next key.
     */
    private static int getFirstIntFromArray(Map<?, ?> map, String... keys) {
        if (map == null || keys == null) return 0;
        for (String key : keys) {
            if (map.containsKey(key) && map.get(key) != null) {
                return getInt(map, key);
            }
        }
        return 0;
    }

    /**
     * Caches before notifying, so code reacting in onSuccess can already find the album through
     * takeCachedAlbum.
     */
    public static void cacheAlbumAndNotify(ListenAlbum album, Callback callback) {
        cacheAlbum(album);
        if (callback != null) {
            callback.onSuccess(album);
        }
    }

    public static void cacheAlbum(ListenAlbum album) {
        // Albums without an id are not cached.
        if (album == null || album.id == null || album.id.length() == 0) {
            return;
        }
        synchronized (recentAlbums) {
            // Removing before putting moves a re-cached id to the end of the insertion order,
            // making it the newest entry.
            recentAlbums.remove(album.id);
            recentAlbums.put(album.id, new RecentAlbum(album));
            // Evicts from the front, which is the oldest insertion: with four entries cached,
            // adding a fifth gives size 5 and the first-inserted album is removed.
            while (recentAlbums.size() > MAX_CACHE_SIZE) {
                Iterator<String> iterator = recentAlbums.keySet().iterator();
                if (!iterator.hasNext()) {
                    break;
                }
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Pairs an album with the elapsed-realtime moment it was stored, which takeCachedAlbum
     * compares against CACHE_TTL_MS.
     */
    public static final class RecentAlbum {
        public final ListenAlbum album;
        public final long savedAtMillis;

        public RecentAlbum(ListenAlbum album) {
            this.album = album;
            this.savedAtMillis = SystemClock.elapsedRealtime();
        }
    }
}
