/*
 * Fetches data from one server endpoint and keeps some of it in preferences, as a lazily created
 * singleton built on SuperDataMan. Each loader builds a URL whose h parameter picks the server
 * handler, then calls the inherited request method with a converter that turns the response JSON
 * into typed objects. Converters either parse into a raw HashMap and pass it to
 * ReflectionUtil.toList, or parse into a wrapper class with Gson; any parse exception is swallowed
 * and becomes an empty list or null. Several converters also write their result to a preference
 * key, and the getCached methods read it back by wrapping the stored JSON list under "datas"
 * before calling toList.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.OrderBean;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebase.data.TataPaperMenu;
import com.tormevex.ebase.data.TataPaperMenuWrapper;
import com.tormevex.ebase.data.TataPaperMoreWrapper;
import com.zenmeria.erguo.dict.WordQuery;
import com.zenmeria.erguo.expose.AppUpdateInfo;
import com.zenmeria.erguo.expose.EngType;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoMenuWrapper;
import com.zenmeria.erguo.expose.EngVideoWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CiGuoDataMan extends SuperDataMan{
    /**
     * Stays null until the first getInstance call creates the shared instance.
     */
    public static CiGuoDataMan instance;
    /**
     * Private, so instances come only from getInstance.
     */
    private CiGuoDataMan() {
        super();
    }
    public static CiGuoDataMan getInstance() {
        // Locking on the class object makes the null check and the creation one step, so two
        // threads making the first call at once still get the same instance.
        synchronized (CiGuoDataMan.class) {
            if (instance == null) {
                instance = new CiGuoDataMan();
            }
            return instance;
        }
    }

    /**
     * The code is appended to the URL as given, without URL encoding; a successful result is also
     * cached under a key that ends with this code.
     */
    public void loadTopNewByCode(final String code, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=CiGuoTopNewHandler&code=" +code;

        // The empty map passes no extra parameters, so everything the server needs is in the query
        // string.
        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<EngType> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    // The cache readers put their list under "datas" before calling toList, so the
                    // response map is expected to carry its items under that key too.
                    engTypes = ReflectionUtil.toList(EngType.class, tmp);
                    // Reached only if parsing succeeded; the write runs on a background thread and
                    // may finish after the list has been returned to the listener.
                    cacheNewDailyByCode(code, engTypes);
                } catch (Exception e) {

                }
                // On any parse failure this is the empty list created above, so the listener gets
                // an empty list rather than null.
                return engTypes;
            }
        });
    }

    /**
     * The page number and page size go straight into the query string, e.g. page 2 of 20 gives
     * pageNumber=2&pageSize=20.
     */
    public void loadLazyReadNewPage(int pageNumber, int pageSize, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=QueryLazyReadNewIndexHandler&pageNumber=" + pageNumber
                + "&pageSize=" + pageSize;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<EngType> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    engTypes = ReflectionUtil.toList(EngType.class, tmp);
                    // Writes to the same un-suffixed preference key as loadLazyReadIndex, so
                    // whichever response arrives last replaces the other.
                    cacheNewDaily(engTypes);
                } catch (Exception e) {

                }
                return engTypes;
            }
        });
    }

    /**
     * A null openId or loginType becomes an empty string, so the URL never carries the text
     * "null"; the values are not URL encoded.
     */
    public void queryEngGoods(String openId, String loginType, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=QueryEngGoodsHandler&product=erguo&channel=all&category=vip"
                + "&openId=" + (openId == null ? "" : openId)
                + "&loginType=" + (loginType == null ? "" : loginType);
        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Map jsonResult = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    Object codeObj = jsonResult.get("code");
                    // Gson parses JSON numbers in an untyped map as Double, so a numeric 200
                    // prints as "200.0"; the "200" comparison covers a server that sends the code
                    // as a string.
                    if (codeObj != null && ("200".equals(String.valueOf(codeObj)) || "200.0".equals(String.valueOf(codeObj)))) {
                        // The datas value is handed back untyped, as the list or map Gson built,
                        // so the listener has to cast it.
                        return jsonResult.get("datas");
                    }
                } catch (Exception ignored) {
                }
                // Null covers a missing code, any code other than 200 and any parse exception
                // alike.
                return null;
            }
        });
    }

    /**
     * The word is sent in the parameter map rather than in the query string.
     */
    public void queryWord(String word, HttpModuleHandleListener listener) {
        Map params = new HashMap<>();
        params.put("word", word);
        String url = "https://api.example/server/api.s?h=EngWordHandler";
        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> obj = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    Object codeObj = obj.get("code");
                    if (codeObj != null && ("200.0".equals(String.valueOf(codeObj)) || "200".equals(String.valueOf(codeObj)))) {
                        Object mean = obj.get("mean");
                        // A missing or blank mean counts as not found, so the method falls through
                        // and returns null even when the code is 200.
                        if (mean != null && !String.valueOf(mean).trim().isEmpty()) {
                            WordQuery query = new WordQuery();
                            Object wordObj = obj.get("word");
                            // The word comes from the response, not the argument, and stays null
                            // if the server omits it.
                            query.setWord(wordObj == null ? null : String.valueOf(wordObj));
                            query.setMean(String.valueOf(mean));
                            Object phonetic = obj.get("phonetic");
                            if (phonetic != null) {
                                // Only the UK spelling is set; a missing phonetic leaves it at
                                // WordQuery's default.
                                query.setSpellUK(String.valueOf(phonetic));
                            }
                            return query;
                        }
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    /**
     * Parses the same way as the other list loaders but into TataActicle items, and caches
     * nothing.
     */
    public void loadMeiWenDailyIndex(HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=QueryMeiWenDailyIndexHandler";

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    engTypes = ReflectionUtil.toList(TataActicle.class, tmp);
                } catch (Exception e) {

                }
                return engTypes;
            }
        });
    }

    /**
     * Same parsing as loadLazyReadNewPage without paging, and it writes to the same shared cache
     * key.
     */
    public void loadLazyReadIndex(HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=QueryLazyReadIndexHandler";

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<EngType> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    engTypes = ReflectionUtil.toList(EngType.class, tmp);
                    cacheNewDaily(engTypes);
                } catch (Exception e) {

                }
                return engTypes;
            }
        });
    }

    /**
     * Returns the parsed list without caching it, so getCachedNewDaily does not see these results.
     */
    public void loadLevelByCode(String code, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=CiGuoLevelHandler&code=" + code;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<EngType> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    engTypes = ReflectionUtil.toList(EngType.class, tmp);
                } catch (Exception e) {

                }
                return engTypes;
            }
        });
    }


    public void loadVideoById(String id, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=CiGuoVideoByIdHandler&id=" + id;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    EngVideoWrapper wrapper = new Gson().fromJson(json, EngVideoWrapper.class);
                    // The wrapper's code is compared as an int here, unlike the map-based
                    // converters that compare strings.
                    if (wrapper != null && wrapper.getCode() == 200) {
                        String dataStr = wrapper.getData();
                        if (dataStr != null && !dataStr.isEmpty()) {
                            // The video payload arrives encoded and encrypted
                            byte[] decoded = EncryptUtil.base64Decode(dataStr);
                            String decoded2 = EncryptUtil.decryptDes(decoded);
                            if (decoded2 != null && !decoded2.isEmpty()) {
                                // The decrypted text is itself JSON; attaching the parsed video to
                                // the wrapper lets the listener read both the envelope and the
                                // video from one object.
                                EngVideo video = new Gson().fromJson(decoded2, EngVideo.class);
                                wrapper.setEngVideo(video);
                                return wrapper;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Null when the code is not 200, when data or the decrypted text is empty, or when
                // decoding, decryption or parsing throws.
                return null;
            }
        });
    }

    /**
     * Returns the whole wrapper on code 200 and does no further decoding, unlike loadVideoById.
     */
    public void loadVideoMenuById(String id, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=CiGuoVideoMenuByIdHandler&id=" + id;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    EngVideoMenuWrapper wrapper = new Gson().fromJson(json, EngVideoMenuWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception e) {

                }
                return null;
            }
        });
    }

    /**
     * Unlike the other loaders, this one URL-encodes its free-text argument, e.g. "hello world"
     * becomes "hello+world".
     */
    public void searchTop(String keywords, int page, HttpModuleHandleListener listener) {
        String encodedKeywords = keywords;
        try {
            // String.valueOf turns a null keyword into the text "null"; if encoding throws, the
            // keyword is used unencoded.
            encodedKeywords = URLEncoder.encode(String.valueOf(keywords), "utf-8");
        } catch (UnsupportedEncodingException ee) {
        }
        String url = "https://api.example/server/api.s?h=CiGuoTopBySearchHandler&k=" + encodedKeywords + "&page=" + page;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<EngType> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    engTypes = ReflectionUtil.toList(EngType.class, tmp);
                } catch (Exception e) {

                }
                return engTypes;
            }
        });
    }

    /**
     * Takes no arguments; the server alone decides the suggestions, parsed like the search
     * results.
     */
    public void loadSearchSuggest(HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=CiGuoTopBySearchSuggestHandler";

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<EngType> engTypes = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> tmp = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    engTypes = ReflectionUtil.toList(EngType.class, tmp);
                } catch (Exception e) {

                }
                return engTypes;
            }
        });
    }

    /**
     * Only goodsId and payChannel from the arguments reach the query string, and payChannel is not
     * URL encoded.
     */
    public void createOrder(String buyCount, String userId, long goodsId, String payChannel, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=EngOrderCreateHandler"
                + "&buyCount=1&goodsId=" + goodsId + "&payChannel=" + payChannel;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    OrderBean obj = ETMan.getInstance().getGson().fromJson(json, OrderBean.class);
                    // When the ali field is set it is base64-decoded, decrypted and written back
                    // in place, so the listener receives the decrypted value; a null datas throws
                    // here and is handled by the catch below.
                    if (!TextUtils.isEmpty(obj.getDatas().getAli())) {
                        obj.getDatas().setAli(EncryptUtil.decryptDes(EncryptUtil.base64Decode(obj.getDatas().getAli())));
                    }
                    return obj;
                } catch (Exception e) {
                    // The raw response is logged and recorded as a behaviour event with the JSON
                    // and a fixed label, so failed orders can be traced.
                    Log.e("lmg_data", "" + json);
                    BehaviourLogUtils.logEventWithMap(ETApplication.getContext(), "-create-order-fail",
                            BehaviourLogUtils.createEmptyParams().putIfNotNull("json", json)
                                    .putIfNotNull("keyName", "\u652f\u4ed8-\u521b\u5efa\u8ba2\u5355\u5931\u8d25"));
                }
                // Reached only after the catch, so a listener sees null for any order the
                // converter could not parse.
                return null;
            }
        });
    }

    /**
     * Stores a boolean under the per-position key; read it back with isCustomInterstitialShown,
     * because the date helpers use the same key with a string value.
     */
    public void setInterstitialShownToday(int position) {
        savePrefBoolean("config_custom_interstitial_today_" + position, true);
    }

    /**
     * Reads the boolean written by setInterstitialShownToday, defaulting to false for a position
     * that was never set.
     */
    public boolean isCustomInterstitialShown(int position) {
        return getPref("config_custom_interstitial_today_" + position, false);
    }

    /**
     * True only if the stored string equals today's formatted date, so a value recorded on an
     * earlier day makes this false without anyone clearing it.
     */
    public boolean isInterstitialShownToday(int position) {
        String today = TimeUtil.formatDate(System.currentTimeMillis());
        String last = getPref("config_custom_interstitial_today_" + position, "");
        return last.equals(today);
    }

    /**
     * Pairs with isInterstitialShownToday: it stores today's formatted date so that check passes
     * until the date changes.
     */
    public void recordInterstitialDate(int position) {
        String today = TimeUtil.formatDate(System.currentTimeMillis());
        savePref("config_custom_interstitial_today_" + position, today);
    }



    /**
     * Caches the parsed list synchronously through cacheListenDaily, on the thread that runs the
     * converter.
     */
    public void loadListenDailyArticles(HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=QueryListenRadioVoaSlowDailyActicleHandler";

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<ListenActicle> listenActicles = new ArrayList<>();
                try {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> obj = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    listenActicles = ReflectionUtil.toList(ListenActicle.class, obj);
                    cacheListenDaily(listenActicles);
                } catch (Exception e) {

                }
                return listenActicles;
            }
        });
    }

    /**
     * Serializes the list as given; a null list is written as the JSON text null.
     */
    public void cacheListenDaily(List<ListenActicle> listenActicles) {
        savePref("lazyread_article_daily", ETMan.getInstance().getGson().toJson(listenActicles));
    }

    /**
     * An empty stored string gives an empty list; otherwise the raw JSON list, whose elements Gson
     * parses as maps, is wrapped under "datas" so toList reads it as it reads a server response.
     */
    public List<ListenActicle> getCachedListenDaily() {
        String json = getPref("lazyread_article_daily", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List list = ETMan.getInstance().getGson().fromJson(json, List.class);
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("datas", list);
        return ReflectionUtil.toList(ListenActicle.class, tmp);
    }


    /**
     * The sentence and filter type go in the parameter map, so neither is placed in the URL.
     */
    public void queryLineExplanation(String sentenceText, String filterType, HttpModuleHandleListener listener) {
        Map params = new HashMap<>();
        params.put("sentence", sentenceText);
        params.put("type", filterType);

        String url = "https://api.example/server/api.s?h=EngLineExpHandler";

        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> obj = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    Object codeObj = obj.get("code");
                    if (codeObj != null && ("200.0".equals(String.valueOf(codeObj)) || "200".equals(String.valueOf(codeObj)))) {
                        Object dataObj = obj.get("data");
                        if (dataObj != null) {
                            // Non-string data is turned into text with String.valueOf, so a JSON
                            // object arrives as the map's toString form, not as JSON.
                            return String.valueOf(dataObj);
                        }
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }


    /**
     * No code check is made here: whatever datas the wrapper holds is cached and returned.
     */
    public void loadLazyReadPaperMenu(HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=EngReadLazyPageHandler&position=collection";

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataPaperMenu> menus = new ArrayList<>();
                try {
                    TataPaperMenuWrapper wrapper = new Gson().fromJson(json, TataPaperMenuWrapper.class);
                    // If Gson throws, the exception skips both this line and the cache write,
                    // leaving the earlier cached menus in place.
                    menus = wrapper.getDatas();
                    cachePaperMenus(menus);
                } catch (Exception e) {

                }
                return menus;
            }
        });
    }

    public void loadLazyReadPageMore(String menuId, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=EngReadLazyPageMoreHandler&id=" + menuId;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    TataPaperMoreWrapper wrapper = new Gson().fromJson(json, TataPaperMoreWrapper.class);
                    wrapper.getCode();
                } catch (Exception e) {

                }
                return null;
            }
        });
    }

    /**
     * Returns the wrapper only for code 200; any other code or a parse failure gives null.
     */
    public void loadLazyCollectionDetail(String collectionId, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=EngReadLazyCollectionDetailHandler&id=" + collectionId;

        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    TataPaperMoreWrapper wrapper = new Gson().fromJson(json, TataPaperMoreWrapper.class);
                    int code = wrapper.getCode();
                    if (code == 200) {
                        return wrapper;
                    }
                } catch (Exception e) {

                }
                return null;
            }
        });
    }

    /**
     * The key is separate from the listen-daily cache, so menus and articles never overwrite each
     * other.
     */
    public void cachePaperMenus(List<TataPaperMenu> menus) {
        savePref("lazyread_paper_article_daily", ETMan.getInstance().getGson().toJson(menus));
    }

    /**
     * Same read-back scheme as getCachedListenDaily, producing TataPaperMenu items.
     */
    public List<TataPaperMenu> getCachedPaperMenus() {
        String json = getPref("lazyread_paper_article_daily", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List list = ETMan.getInstance().getGson().fromJson(json, List.class);
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("datas", list);
        return ReflectionUtil.toList(TataPaperMenu.class, tmp);
    }

    /**
     * Reads the key that cacheNewDailyByCode writes for the same code, e.g. code "A" reads
     * "etata_article_newdaily_A".
     */
    public List<EngType> getCachedNewDaily(String code) {
        String json = getPref("etata_article_newdaily_" + code, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List list = ETMan.getInstance().getGson().fromJson(json, List.class);
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("datas", list);
        return ReflectionUtil.toList(EngType.class, tmp);
    }

    /**
     * Serialization happens later on a background thread, and the list passed in is also the one
     * returned to the listener, so it should not be changed while the write is pending.
     */
    public void cacheNewDailyByCode(final String code, final List<EngType> listenActicles) {
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                String json = ETMan.getInstance().getGson().toJson(listenActicles);
                savePref("etata_article_newdaily_" + code, json);
            }
        });
    }

    /**
     * Same deferred write as cacheNewDailyByCode, but under the single key without a code suffix.
     */
    public void cacheNewDaily(final List<EngType> listenActicles) {
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                savePref("etata_article_newdaily", ETMan.getInstance().getGson().toJson(listenActicles));
            }
        });

    }

    /**
     * Stores the string as given; no parsing or check is done on it.
     */
    public void saveBookMallBanner(String bannerJsonString) {
        savePref("cache_book_mall_banner", bannerJsonString);
    }


    public void checkAppUpdate(final int versionCode, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=AppUpdateHandler";
        request(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    AppUpdateInfo obj = ETMan.getInstance().getGson().fromJson(json, AppUpdateInfo.class);
                    // Gson returns null for empty input, and this turns that into a null result
                    // without an exception.
                    if (obj == null) return null;
                    return obj;
                } catch (Exception e) {
                    // Parse errors are logged with their message and then fall through to null.
                    Log.e("CiGuoDataMan", "checkAppUpdate error: " + e.getMessage());
                }
                return null;
            }
        });
    }

    /**
     * Builds a NameValuePair list and so uses the request overload that takes one, unlike the
     * map-based loaders.
     */
    public void analyzeSentence(String text, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=EngToolsBotHandler";
        List<NameValuePair> params = new ArrayList<>();
        try {
            // Both values are URL-encoded by hand; if encoding throws, the list may hold only the
            // pairs added before the failure.
            params.add(new BasicNameValuePair("method", URLEncoder.encode("sentenceComponents", "utf-8")));
            params.add(new BasicNameValuePair("text", URLEncoder.encode(text, "utf-8")));
        } catch (UnsupportedEncodingException ee) {
        }
        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // The converter does no parsing, so the listener receives the raw response text.
                return json;
            }
        });
    }
}
