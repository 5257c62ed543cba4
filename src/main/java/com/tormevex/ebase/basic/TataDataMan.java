/*
 * Fetches content lists from the app's API, turns each JSON reply into article, menu or tip
 * objects, and keeps copies in preferences so screens can show stored data before a reply arrives.
 * Each load method builds a query URL from URLS.apiUrl with an h= handler name and hands it to the
 * inherited request together with an IHttpJsonConvert callback. That callback parses the reply
 * with the shared Gson instance, maps it through ReflectionUtil.fromMap and, in most loaders,
 * calls one of the save methods. The getCached methods read the same preference keys back, so a
 * cached list exists only after a save for that key has run. Several loaders share one key, so
 * whichever saved last decides what the matching getter returns.
 */
package com.tormevex.ebase.basic;

import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataArticleMenu;
import com.tormevex.ebase.data.TataTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A singleton whose only field is the instance itself; all cached state lives in preferences
 * reached through the inherited getPref and putPref.
 */
public class TataDataMan extends SuperDataMan {
    /**
     * Public and mutable, so it can be read or replaced directly; getInstance creates it lazily on
     * the first call.
     */
    public static TataDataMan instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private TataDataMan() {
    }

    public static TataDataMan getInstance() {
        // The check and the creation both run under the class lock, so two threads calling at once
        // cannot create two instances; the lock is taken on every call, even after creation.
        synchronized (TataDataMan.class) {
            if (instance == null) {
                instance = new TataDataMan();
            }
            return instance;
        }
    }

    /**
     * Requests the daily article list and, once the reply parses, stores it under the fixed daily
     * key before returning it; the params map is empty because every argument travels in the query
     * string.
     */
    public void loadDailyArticles(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataDailyActicleHandler";
        Map<String, String> params = new HashMap<String, String>();
        // The anonymous convert receives the raw reply string, and what it returns is the parsed
        // result of this request.
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                // Starts as an empty list, so a reply that fails to parse still produces an empty
                // list rather than null.
                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    // Gson parses into an untyped HashMap, so nested arrays and objects arrive as
                    // plain lists and maps, with numbers as doubles, and fromMap turns them into
                    // TataActicle objects.
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    // saveDaily writes one fixed key that loadTingShuIndex also writes.
                    // getCachedDaily returns whichever of these finished last.
                    saveDaily(tatas);
                } catch (Exception e) {
                }
                // If fromMap succeeded but the save threw, the parsed list is still returned
                // because tatas was already reassigned; only a failure in the parse itself leaves
                // it empty.
                return tatas;
            }
        });
    }

    /**
     * Fetches one category's history list; code goes into the URL and is also the cache key
     * suffix, e.g. code "abc" is stored under etata_article_daily_abc.
     */
    public void loadNewHistoryCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataNewHistoryCategoryIndexHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    // The DuShu, Duoting, Kouyu, TingShu and Xgnyy category loaders and
                    // loadCommentDailyLine write the same etata_article_daily_ prefix, so two of
                    // them called with the same code overwrite each other's entry.
                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Fetches the daily-line list and stores it under etata_article_dailyline, the key
     * getCachedDailyLine reads.
     */
    public void loadDailyLine(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDailyLineHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    // loadPeiyinList also writes this key, so the cached daily line is whichever
                    // of the two saved last.
                    saveDailyLine(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Same flow as loadNewHistoryCategory with a different handler; the result lands in the shared
     * etata_article_daily_<code> entry.
     */
    public void loadDuShuHistoryCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDuShuHistoryCategoryIndexHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Fetches a menu index as TataArticleMenu objects and caches it under the single newdaily key.
     */
    public void loadDuShuIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDuShuIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    // saveNewDaily writes on a background thread, so getCachedNewDaily may still
                    // return the older value right after this runs; the Duoting, Gaokao,
                    // VideoJingXuan, Tata, TataNew, Xgnyy and Cet index loaders write this same
                    // key.
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Parses the list but does not cache it, so no getCached method returns this data.
     */
    public void loadDuokanMeiwenList(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDuokanMeiwenListHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Like loadDuokanMeiwenList but through the tip-list handler; the reply is parsed into
     * TataActicle, not TataTip, and nothing is cached.
     */
    public void loadDuokanMeiwenTipList(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDuokanMeiwenTipListHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Another index loader sharing the newdaily key; see loadDuShuIndex.
     */
    public void loadDuotingNewIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDuotingNewIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Category loader writing etata_article_daily_<code>, the entry shared with the other history
     * and category loaders.
     */
    public void loadDuotingNewHistoryCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryDuotingNewHistoryCategoryIndexHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Parses the novel daily index without caching it; the returned list is the only output.
     */
    public void loadETingNovelDailyIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryETingNovelDailyIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * The type is fixed to gaokao in the query; the menu list is cached under the shared newdaily
     * key.
     */
    public void loadGaokaoIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryGaokaoIndexHandler&type=gaokao";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Video index that writes the same newdaily key as the other index loaders.
     */
    public void loadVideoJingXuanIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryVideoJingXuanIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Unlike most index loaders, this one has its own key, etata_article_kouyu_course_index, which
     * getCachedKouyuCourseIndex reads back.
     */
    public void loadKouyuCourseIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryKouyuCourseIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    // Saved synchronously inside convert, unlike saveNewDaily, which defers the
                    // write to a background thread.
                    saveKouyuCourseIndex(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Kouyu category list, cached under etata_article_daily_<code>.
     */
    public void loadKouyuByCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryKouyuByCategoryHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);

                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Tata index, cached under the shared newdaily key.
     */
    public void loadTataIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Same as loadTataIndex but through QueryTataNewIndexHandler; both overwrite one newdaily
     * entry.
     */
    public void loadTataNewIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataNewIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Returns article entries and caches them under etata_article_dailyline, the key loadDailyLine
     * also uses.
     */
    public void loadPeiyinList(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryPeiyinListHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveDailyLine(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Fetches a menu's articles by id and caches them under tata_article_menu_<id>; e.g. id "42"
     * is stored as tata_article_menu_42, which getCachedArticleMenu("42") reads back.
     */
    public void loadTataMenuById(final String id, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataMenuByIdHandler&id=" + id;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveArticleMenu(id, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Uses the category code as the suffix of the same tata_article_menu_ prefix that
     * loadTataMenuById uses, so an id and a code with equal text share one entry.
     */
    public void loadTataActicleByCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataActicleByCategoryHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveArticleMenu(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Fetches discovery tips as TataTip objects; unlike the list loaders, it caches the raw reply.
     */
    public void loadTataTips(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTataTipHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataTip> tips = new ArrayList<TataTip>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tips = ReflectionUtil.fromMap(TataTip.class, map);
                    // Stores the reply text itself, not a re-serialized list, so getCachedTips has
                    // to parse the object shape of the reply; this runs only after fromMap
                    // succeeded, so a reply that fails to parse leaves the earlier cache in place.
                    SuperDataMan.putPref("tata_discovery_tips", result);
                } catch (Exception e) {
                }
                return tips;
            }
        });
    }

    /**
     * TingShu category list, cached under etata_article_daily_<code>.
     */
    public void loadTingShuByCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTingShuByCategoryIndexHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Parses the TingShu index into TataActicle objects and, unlike loadTingShuNewIndex, stores
     * them through saveDaily.
     */
    public void loadTingShuIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTingShuIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Parses menus and caches them in the background under etata_article_newdaily_<code>;
     * getCachedNewDailyByKey with the same code reads that entry.
     */
    public void loadTingShuNewIndex(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTingShuNewIndexHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDailyByKey(code,tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Shortcut for loadTingShuNewIndex with the code topindex, so the result is cached as
     * etata_article_newdaily_topindex.
     */
    public void loadTopIndex(HttpModuleHandleListener listener) {
        loadTingShuNewIndex("topindex", listener);
    }

    /**
     * Returns a map with two lists instead of a single list: hots from the reply's datas entry and
     * tops from its tops entry.
     */
    public void loadTopListen(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryTopListenHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {
                // Both puts come after both parses, so the returned map holds either both keys or
                // neither; a failed parse gives an empty map.
                Map<String, Object> resp = new HashMap<String, Object>();
                try {
                    List<TataActicle> hots = new ArrayList<TataActicle>();
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    // hots must be parsed before the next line replaces datas; in the reverse
                    // order both lists would come from tops.
                    hots = ReflectionUtil.fromMap(TataActicle.class, map);

                    // Reusing the datas slot lets the same fromMap call parse the tops array; this
                    // changes only the map parsed within this call.
                    map.put("datas", map.get("tops"));
                    ReflectionUtil.fromMap(TataActicle.class, map);
                    List<TataActicle> tops = ReflectionUtil.fromMap(TataActicle.class, map);

                    resp.put("hots", hots);
                    resp.put("tops", tops);

                    // Keeps the raw reply so that getCachedListenTop can repeat the same two-step
                    // parse offline.
                    saveListenTop(result);
                } catch (Exception e) {
                }
                return resp;
            }
        });
    }

    /**
     * Video history list; code is used only in the URL because the result is not cached.
     */
    public void loadVideoHistoryCategory(String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryVideoHistoryCategoryIndexHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Has its own key, etata_article_xgnyy_course_index, which getCachedXgnyyCourseIndex reads.
     */
    public void loadXgnyyCourseIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryXgnyyCourseIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveXgnyyCourseIndex(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Xgnyy index, cached under the shared newdaily key.
     */
    public void loadXgnyyIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryXgnyyIndexHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Xgnyy category list, cached under etata_article_daily_<code>.
     */
    public void loadXgnyyByCategory(final String code, final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryXgnyyByCategoryHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);

                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * Same parse as loadTopListen, returning hots and tops, and it saves into the same
     * etata_article_listentop entry, so getCachedListenTop returns whichever of the two replies
     * was stored last.
     */
    public void loadXiaoxueTop(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryXiaoxueTopHandler";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {
                Map<String, Object> resp = new HashMap<String, Object>();
                try {
                    List<TataActicle> hots = new ArrayList<TataActicle>();
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    hots = ReflectionUtil.fromMap(TataActicle.class, map);

                    map.put("datas", map.get("tops"));
                    ReflectionUtil.fromMap(TataActicle.class, map);
                    List<TataActicle> tops = ReflectionUtil.fromMap(TataActicle.class, map);

                    resp.put("hots", hots);
                    resp.put("tops", tops);

                    saveListenTop(result);
                } catch (Exception e) {
                }
                return resp;
            }
        });
    }

    //本地缓存
    public List<TataActicle> getCachedArticleMenu(String menuID) {
        // A missing key returns the empty default, which TextUtils.isEmpty catches, so the caller
        // gets an empty list without a parse attempt.
        String result = getPref("tata_article_menu_" + menuID, "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataActicle>();

        // Stored values are bare JSON arrays made by toJson of a list, so they are read as a List
        // and wrapped under datas, the key loadTopListen also fills before calling fromMap, before
        // the objects are built.
        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataActicle.class, map);
    }

    public List<TataActicle> getCachedDaily() {
        // Reads the fixed daily key; there is no catch here, so a stored value that Gson cannot
        // parse throws to the caller.
        String result = getPref("etata_article_daily", "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataActicle>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataActicle.class, map);
    }

    public List<TataActicle> getCachedDailyByKey(String key) {
        // key is the same code passed to the category loaders; e.g. getCachedDailyByKey("abc")
        // reads etata_article_daily_abc.
        String result = getPref("etata_article_daily_" + key, "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataActicle>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataActicle.class, map);
    }

    public List<TataArticleMenu> getCachedKouyuCourseIndex() {
        // Reads the Kouyu course menus that saveKouyuCourseIndex wrote, using the same datas
        // wrapping as the other list getters.
        String result = getPref("etata_article_kouyu_course_index", "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataArticleMenu>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataArticleMenu.class, map);
    }

    public Map<String, Object> getCachedListenTop() {
        // The stored value is the whole raw reply from loadTopListen or loadXiaoxueTop, so it is
        // parsed as a map, not a list.
        String result = getPref("etata_article_listentop", "");
        if (TextUtils.isEmpty(result))
            return new HashMap<>();
        // Unlike the list getters, parse failures are caught here and produce an empty map.
        try {
            Map<String, Object> resp = new HashMap<String, Object>();
            List<TataActicle> hots = new ArrayList<TataActicle>();

            Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
            hots = ReflectionUtil.fromMap(TataActicle.class, map);

            map.put("datas", map.get("tops"));
            ReflectionUtil.fromMap(TataActicle.class, map);
            List<TataActicle> tops = ReflectionUtil.fromMap(TataActicle.class, map);

            resp.put("hots", hots);
            resp.put("tops", tops);

            return resp;
        } catch (Exception e) {
        }
        return new HashMap<>();
    }

    public List<TataArticleMenu> getCachedNewDaily() {
        // Returns the menu list last written by any of the index loaders sharing this key; because
        // saveNewDaily is asynchronous, a read right after a load can see the previous value.
        String result = getPref("etata_article_newdaily", "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataArticleMenu>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataArticleMenu.class, map);
    }

    public List<TataArticleMenu> getCachedNewDailyByKey(String key) {
        // Counterpart of saveNewDailyByKey; e.g. getCachedNewDailyByKey("topindex") returns what
        // loadTopIndex stored.
        String result = getPref("etata_article_newdaily_" + key, "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataArticleMenu>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataArticleMenu.class, map);
    }

    public List<TataTip> getCachedTips() {
        // The tips entry holds the raw reply object, so it is parsed as a map and passed straight
        // to fromMap, without the datas wrapping the list getters need.
        String tips = getPref("tata_discovery_tips", "");
        if (!TextUtils.isEmpty(tips)) {
            Map<String, Object> map = ETMan.getInstance().getGson().fromJson(tips, HashMap.class);
            return ReflectionUtil.fromMap(TataTip.class, map);
        }
        return new ArrayList<TataTip>();
    }

    public List<TataArticleMenu> getCachedXgnyyCourseIndex() {
        // Reads the menus that saveXgnyyCourseIndex wrote, wrapped under datas like the other list
        // getters.
        String result = getPref("etata_article_xgnyy_course_index", "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataArticleMenu>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataArticleMenu.class, map);
    }


    /**
     * Serializes the list to a JSON array on the caller's thread; getCachedArticleMenu with the
     * same id reverses it.
     */
    public void saveArticleMenu(String id, List<TataActicle> tatas) {
        String json = ETMan.getInstance().getGson().toJson(tatas);
        putPref("tata_article_menu_" + id, json);
    }

    /**
     * Synchronous write of the single fixed daily key.
     */
    public void saveDaily(List<TataActicle> tatas) {
        String json = ETMan.getInstance().getGson().toJson(tatas);
        putPref("etata_article_daily", json);
    }

    /**
     * Synchronous write shared by every code-based loader that stores TataActicle lists.
     */
    public void saveDailyByKey(String key, List<TataActicle> tatas) {
        String json = ETMan.getInstance().getGson().toJson(tatas);
        putPref("etata_article_daily_" + key, json);
    }

    /**
     * Synchronous write of the daily-line key read by getCachedDailyLine.
     */
    public void saveDailyLine(List<TataActicle> tatas) {
        String json = ETMan.getInstance().getGson().toJson(tatas);
        putPref("etata_article_dailyline", json);
    }

    /**
     * Stores the text false; isGoldCoinTipEnabled treats any value other than true as disabled.
     */
    public void disableGoldCoinTip() {
        putPref("config_goldcoinstip_v1.3.4", "false");
    }

    /**
     * Synchronous write of the Kouyu course menu list.
     */
    public void saveKouyuCourseIndex(List<TataArticleMenu> tatas) {
        String json = ETMan.getInstance().getGson().toJson(tatas);
        putPref("etata_article_kouyu_course_index", json);
    }

    /**
     * Runs the write on a background thread, so this returns before the value is stored; result is
     * final so the background task can capture it.
     */
    public void saveListenTop(final String result) {
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                putPref("etata_article_listentop", result);
            }
        });
    }

    /**
     * Reads the list saved by loadDailyLine or loadPeiyinList, whichever ran last.
     */
    public List<TataActicle> getCachedDailyLine() {
        String result = getPref("etata_article_dailyline", "");
        if (TextUtils.isEmpty(result))
            return new ArrayList<TataActicle>();

        List list = ETMan.getInstance().getGson().fromJson(result, List.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", list);
        return ReflectionUtil.fromMap(TataActicle.class, map);
    }

    /**
     * Both serialization and the write are deferred to the background thread, so the stored JSON
     * reflects the list's contents when that task runs, not when this is called.
     */
    public void saveNewDailyByKey(final String key, final List<TataArticleMenu> tatas) {
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                String json = ETMan.getInstance().getGson().toJson(tatas);
                putPref("etata_article_newdaily_" + key, json);
            }
        });
    }

    /**
     * Deferred like saveNewDailyByKey, so the list is serialized only when the background task
     * runs.
     */
    public void saveNewDaily(final List<TataArticleMenu> tatas) {
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                putPref("etata_article_newdaily", ETMan.getInstance().getGson().toJson(tatas));
            }
        });
    }

    /**
     * Defaults to true when the key is absent, so the tip shows until disableGoldCoinTip runs;
     * e.g. no stored value gives true, and after disabling the stored false gives false.
     */
    public boolean isGoldCoinTipEnabled() {
        String v = getPref("config_goldcoinstip_v1.3.4", "true");
        return "true".equals(v);
    }

    /**
     * Stores the text false for the silver tip, which isSilverCoinTipEnabled then reports as
     * disabled.
     */
    public void disableSilverCoinTip() {
        putPref("config_silvercoinstip_v1.3.4", "false");
    }

    /**
     * Same rule as the gold tip: a missing key counts as enabled, and only the exact text true
     * keeps it enabled.
     */
    public boolean isSilverCoinTipEnabled() {
        String v = getPref("config_silvercoinstip_v1.3.4", "true");
        return "true".equals(v);
    }

    /**
     * Synchronous write of the Xgnyy course menu list.
     */
    public void saveXgnyyCourseIndex(List<TataArticleMenu> tatas) {
        String json = ETMan.getInstance().getGson().toJson(tatas);
        putPref("etata_article_xgnyy_course_index", json);
    }

    /**
     * The type is fixed to cet4 in the query; the menus go to the shared newdaily key.
     */
    public void loadCetIndex(final HttpModuleHandleListener listener) {
        String uri = URLS.apiUrl + "h=QueryCetIndexHandler&type=cet4";
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataArticleMenu> tatas = new ArrayList<TataArticleMenu>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataArticleMenu.class, map);
                    saveNewDaily(tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

    /**
     * 统计，不需要返回结果
     */
    public void recordStat(String id, String type) {

        // Returns at once when there is no network, so a stat recorded offline is dropped, not
        // queued.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getContext()))
            return;

        // type and id are appended as given; e.g. type "view" and id "7" produce
        // h=StatHandler&type=view&id=7.
        String uri = URLS.apiUrl + "h=StatHandler&type=" + type + "&id=" + id;
        ArrayList params = new ArrayList();
        // The listener ignores both callbacks, and convert below returns an empty map without
        // reading the reply, so the call has no visible result.
        HttpModuleHandleListener listener = new HttpModuleHandleListener() {
            @Override
            public void onEvent(final Object paras, final String event) {
            }

            @Override
            public void onResult(Object params, Object result) {
            }
        };

        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {
                Map<String, Object> map = new HashMap<>();

                return map;
            }
        });
    }

    /**
     * 对日常一句中的每条一句评论
     */
    public void loadCommentDailyLine(final String code, final HttpModuleHandleListener listener) {
        // Cached under etata_article_daily_<code>, the prefix the category loaders also use, so a
        // code shared with them overwrites their entry.
        String uri = URLS.apiUrl + "h=QueryCommentDailyLineHandler&code=" + code;
        Map<String, String> params = new HashMap<String, String>();
        request(uri, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String result) {

                List<TataActicle> tatas = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getInstance().getGson().fromJson(result, HashMap.class);
                    tatas = ReflectionUtil.fromMap(TataActicle.class, map);
                    saveDailyByKey(code, tatas);
                } catch (Exception e) {
                }
                return tatas;
            }
        });
    }

}
