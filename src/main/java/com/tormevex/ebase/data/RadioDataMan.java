/*
 * Fetches radio listings, categories, mall pages and radio details from the server, and keeps a
 * local record of played, favourite and last-played radios in preferences. Each load method passes
 * request the handler together with a converter. The converter parses the response with Gson into
 * a HashMap and maps it to model objects through ReflectionUtil. Individual radios are stored as
 * JSON under "radio_article_" plus the id, while the history and favourite lists hold only ids, so
 * reading either list back depends on saveRadio having stored each radio first. The single
 * instance reloads both id lists from preferences when it is first created.
 */
package com.tormevex.ebase.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ebase.basic.URLS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RadioDataMan extends SuperDataMan {

    /**
     * History ids in the order first saved; addToHistory never adds an id twice, and the prev/next
     * lookups walk this list.
     */
    private List<String> radioQueue = new ArrayList<String>();
    /**
     * Favourite ids with the most recently added last, because addFavor moves an existing id to
     * the end.
     */
    private List<String> favorRadios = new ArrayList<String>();

    private static RadioDataMan dataMan;

    private RadioDataMan() {
    }

    /**
     * Creation and restoreQueues both run inside the class lock, so the first caller gets an
     * instance whose lists are already loaded from preferences, and later callers share it.
     */
    public static RadioDataMan getDataMan() {
        synchronized (RadioDataMan.class) {
            if (dataMan == null) {
                dataMan = new RadioDataMan();
                dataMan.restoreQueues();
            }
            return dataMan;
        }
    }


    public void loadCategoryIndex(HttpModuleHandleListener handle) {
        HashMap<String, String> parms = new HashMap<String, String>();
        String url = URLS.apiUrl + "&h=QueryRadioCategoryIndexHandler";

        // A failed parse is swallowed and an empty list is returned in its place.
        request(url, parms, handle, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Class<RadioCategory> clz = RadioCategory.class;
                    Map map = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    return ReflectionUtil.mapToList(clz, map);
                } catch (Exception ex) {
                }
                return new ArrayList<Radio>();
            }
        });

    }


    public void loadRadioIndex(HttpModuleHandleListener handler) {
        Map<String, String> params = new HashMap<String, String>();
        String url = URLS.apiUrl + "&h=QueryRadioIndexHandler&audit=20160918";

        request(url, params, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Class<Radio> clz = Radio.class;
                    Map map = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    List<Radio> log = ReflectionUtil.mapToList(clz, map);
                    return log;
                } catch (Exception ex) {
                }
                return new ArrayList<Radio>();
            }
        });

    }

    /**
     * 获取听书商城的index
     */
    public void loadRadioMall(HttpModuleHandleListener handler) {
        Map<String, String> params = new HashMap<String, String>();
        String url = URLS.apiUrl + "&h=QueryRadioMallHandler";

        request(url, params, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // This map is returned even when parsing fails, so the handler may get an empty
                // map with neither "datas" nor "tops".
                Map<String, Object> parseData = new HashMap<String, Object>();
                try {
                    Class<Radio> clz = Radio.class;
                    Map jsonMap = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    List<Radio> datas = ReflectionUtil.mapToList(clz, jsonMap);
                    // Copying the "tops" value over "datas" lets the same list conversion read the
                    // top entries, this time as RadioCategory objects; the Radio list must be
                    // converted before this overwrite.
                    jsonMap.put("datas", jsonMap.get("tops"));
                    ReflectionUtil.mapToList(RadioCategory.class, jsonMap);
                    List<RadioCategory> tops = ReflectionUtil.mapToList(RadioCategory.class, jsonMap);

                    parseData.put("datas", datas);
                    parseData.put("tops", tops);

                    // The raw response is cached only after both conversions succeed, and it is
                    // written off the calling thread; getCachedRadioMall reparses this text the
                    // same way.
                    ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            putPref("radio_mall_index_cache", json);
                        }
                    });

                } catch (Exception e) {
                }
                return parseData;
            }
        });


    }

    /**
     * 点击菜单后的下一级菜单
     */
    public void loadListenMenu(String code, HttpModuleHandleListener handler) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            // String.valueOf turns a null code into the text "null"; if encoding failed, the
            // request would go out without a category.
            params.add(new BasicNameValuePair("category", URLEncoder.encode(String.valueOf(code), "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        request(URLS.apiUrl + "h=QueryListenMenuHandler", params, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Class<Radio> clz = Radio.class;
                    Map jsonMap = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    return ReflectionUtil.mapToList(clz, jsonMap);
                } catch (Exception e) {
                    return new ArrayList<Radio>();
                }
            }
        });

    }

    /**
     * 根据菜单获取更多内容
     */
    public void loadRadiosByMenu(String code, HttpModuleHandleListener handler) {
        Map<String, String> params = new HashMap<String, String>();
        // The code goes into the URL unencoded, and the params map stays empty.
        request(URLS.apiUrl + "&h=QueryRadioByMenuHandler&code="+code, params, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Class<Radio> clz = Radio.class;
                    Map jsonMap = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    return ReflectionUtil.mapToList(clz, jsonMap);
                } catch (Exception e) {
                    return new ArrayList<Radio>();
                }
            }
        });
    }


    /**
     * 获取缓存的index
     */
    public Map<String, Object> getCachedRadioMall() {
        // Reads the text stored by loadRadioMall; an empty cache or a parse failure gives back an
        // empty map, never null.
        String cache = getPref("radio_mall_index_cache", "");
        Map<String, Object> parseData = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(cache)) {
            try {
                Class<Radio> clz = Radio.class;
                Map jsonMap = ETMan.getInstance().getGson().fromJson(cache, HashMap.class);
                List<Radio> datas = ReflectionUtil.mapToList(clz, jsonMap);
                jsonMap.put("datas", jsonMap.get("tops"));
                ReflectionUtil.mapToList(RadioCategory.class, jsonMap);
                List<RadioCategory> tops = ReflectionUtil.mapToList(RadioCategory.class, jsonMap);

                parseData.put("datas", datas);
                parseData.put("tops", tops);
            } catch (Exception e) {
            }
        }
        return parseData;
    }

    /**
     * Gson reads a JSON array into a raw List, and since both lists were written from strings,
     * their elements come back as String.
     */
    public void restoreQueues() {
        String history = getPref("radio_article_history", "");
        if (!TextUtils.isEmpty(history)) {
            // An empty stored list leaves the matching in-memory list as it was initialised.
            radioQueue = ETMan.getInstance().getGson().fromJson(history, List.class);
        }
        String favor = getPref("radio_article_favor", "");
        if (!TextUtils.isEmpty(favor)) {
            favorRadios = ETMan.getInstance().getGson().fromJson(favor, List.class);
        }
    }

    /**
     * Removes the id from the in-memory list and rewrites the stored list.
     */
    public void removeFavor(String radioId) {
        // Removing an absent id changes nothing in memory but still rewrites the stored list.
        favorRadios.remove(radioId);
        putPref("radio_article_favor", ETMan.getInstance().getGson().toJson(favorRadios));
    }

    public void markRadioLibInitialized() {
        // Stores 0, which isInitRadioLib reads as initialised; its default of 1 keeps it false
        // until this runs.
        putInt("radio_init_lib", 0);
    }

    public void saveLastRadio(final Radio radio) {
        // Both writes happen off the calling thread, so getLastRadioActicle called right after may
        // still see the previous value.
        ThreadHelper.runInBackground(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                putPref("radio_article_last", ETMan.getInstance().getGson().toJson(radio));
                putPref("recent_article_last", "1");
            }
        });
    }

    public void saveRadio(Radio radio) {
        try {
            // The id goes into history before the radio body is stored; any exception, such as one
            // from a null radio, is swallowed and skips the remaining steps.
            addToHistory(String.valueOf(radio.getId()));
            String value = ETMan.getInstance().getGson().toJson(radio);
            putPref("radio_article_" + radio.getId(), value);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null both when nothing was saved and when the stored text is not valid JSON for
     * Radio.
     */
    public Radio getLastRadioActicle() {
        String value = getPref("radio_article_last", "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Radio radio = null;
        try {
            radio = ETMan.getInstance().getGson().fromJson(value, Radio.class);
        } catch (JsonSyntaxException ex) {
        }
        return radio;
    }

    /**
     * The menu cache read by getRadioByAll is checked first, and only then the per-id entry
     * written by saveRadio.
     */
    public Radio getRadio(Long id) {
        Radio radio = getRadioByAll(id);
        if (radio != null) {
            return radio;
        }
        String value = getPref("radio_article_" + id, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return ETMan.getInstance().getGson().fromJson(value, Radio.class);
        } catch (JsonSyntaxException ex) {
            return null;
        }
    }


    public Radio getRadioByAll(Long id) {
        try {
            RadioDataMan.getDataMan();

            String value = getPref("radio_index_menus", "[]");
            Class<Radio> clz = Radio.class;
            // The stored value is a JSON array, so wrapping it as {"datas": ...} gives
            // parseJsonObject an object whose "datas" entry becomes the Radio list; with the
            // default "[]", the loop runs zero times and null is returned.
            JSONObject json = new JSONObject("{\"datas\":" + value + "}");
            Map map = ReflectionUtil.parseJsonObject(clz, json);
            List<Radio> radios = (List<Radio>) map.get("datas");
            for (Radio radio : radios) {
                // Radios without an id are skipped; equals compares Long values, so an id of 5
                // matches a stored 5 even when they are different objects.
                if (radio.getId() != null && radio.getId().equals(id)) {
                    return radio;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * A local hit answers synchronously through onResult with the id as the first argument, and no
     * request is made.
     */
    public void loadRadioDetail(final Long id, HttpModuleHandleListener handler) {
        Radio radio = getRadio(id);
        if (radio != null) {
            handler.onResult(id, radio);
            return;
        }
        HashMap<String, String> parms = new HashMap<String, String>();
        String url = URLS.apiUrl + "id=" + id + "&h=QueryDetailRadioHandler";
        request(url, parms, handler, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Map dataMap = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    Class<Radio> clz = Radio.class;
                    // Only the "data" object of the response is mapped; a missing key or bad JSON
                    // gives null to the handler.
                    Radio radio = (Radio) ReflectionUtil.mapToBean(clz, (Map) dataMap.get("data"));
                    if (radio != null) {
                        // saveRadio also appends the id to history, so fetching a detail that was
                        // not stored locally records it as played.
                        saveRadio(radio);
                    }
                    return radio;
                } catch (Exception ex) {
                    return null;
                }
            }
        });
    }

    public boolean isFavor(String radioId) {
        if (favorRadios.contains(radioId)) {
            return true;
        }
        return false;
    }

    public void addFavor(String radioId) {
        // Removing and then re-adding moves an existing id to the end: with [x, y], addFavor("x")
        // gives [y, x], and getFavorRadios then lists x first.
        if (favorRadios.contains(radioId)) {
            favorRadios.remove(radioId);
        }
        favorRadios.add(radioId);
        putPref("radio_article_favor", ETMan.getInstance().getGson().toJson(favorRadios));
    }

    public void addToHistory(String radioId) {
        // A repeated id keeps its original place, and nothing is written.
        if (radioQueue.contains(radioId)) {
            return;
        }
        radioQueue.add(radioId);
        putPref("radio_article_history", ETMan.getInstance().getGson().toJson(radioQueue));
    }

    public void clearFavor() {
        // Writing an empty string makes restoreQueues keep the fresh empty list on the next start.
        putPref("radio_article_favor", "");
        favorRadios.clear();
    }

    public void clearHistory() {
        putPref("radio_article_history", "");
        radioQueue.clear();
    }

    public List<Radio> getFavorRadios() {
        List<Radio> radios = new ArrayList<Radio>();
        // Walks from the end so the newest favourite comes first; ids with no stored radio are
        // skipped, and unlike in getRadio a malformed stored entry is not caught here.
        for (int i = favorRadios.size() - 1; i >= 0; i--) {
            String favorId = favorRadios.get(i);
            String value = getPref("radio_article_" + favorId, "");
            if (!TextUtils.isEmpty(value)) {
                Radio model = ETMan.getInstance().getGson().fromJson(value, Radio.class);
                radios.add(model);

            }
        }
        return radios;
    }

    /**
     * Counts ids, including any with no stored radio, so it can exceed the size of getFavorRadios.
     */
    public int getFavorCount() {
        return favorRadios.size();
    }

    public List<Radio> getHistoryRadios() {
        List<Radio> radios = new ArrayList<Radio>();
        // The newest history entry comes first in the result; ids with no stored radio are skipped
        // as in getFavorRadios.
        for (int i = radioQueue.size() - 1; i >= 0; i--) {
            String favorId = radioQueue.get(i);
            String value = getPref("radio_article_" + favorId, "");
            if (!TextUtils.isEmpty(value)) {
                Radio radio = ETMan.getInstance().getGson().fromJson(value, Radio.class);
                radios.add(radio);
            }
        }
        return radios;
    }


    /**
     * Matching ignores case and the result is the entry just before the match. A match in the first
     * slot, or no match, shows a toast and returns null.
     */
    public Radio getPrevRadio(String radioId) {
        String prev = null;
        // With [a, b, c] and "b", the loop stops at index 1 and prev is a; with "a" at index 0,
        // there is nothing before it.
        for (int i = radioQueue.size() - 1; i >= 0; i--) {
            if (radioQueue.get(i).equalsIgnoreCase(radioId)) {
                prev = (i - 1 >= 0 && i - 1 < radioQueue.size()) ? radioQueue
                        .get(i - 1) : null;
                break;
            }
        }
        if (prev == null) {
            ToastUtils.showToast("已经是最后一个了");
            return null;
        }
        // A neighbour id with no stored radio returns null without a toast.
        String value = getPref("radio_article_" + prev, "");
        if (!TextUtils.isEmpty(value)) {
            Radio article = ETMan.getInstance().getGson().fromJson(value, Radio.class);
            return article;
        }
        return null;
    }

    /**
     * Walks from the end and returns the entry just after the match; a match in the final slot, or
     * no match, shows a toast and returns null. With [a, b, c] and "b", this returns c.
     */
    public Radio getNextRadio(String radioId) {
        String next = null;
        for (int i = radioQueue.size() - 1; i >= 0; i--) {
            String rdId = radioQueue.get(i);
            if (rdId.equalsIgnoreCase(radioId)) {
                next = (i + 1 < radioQueue.size()) ? radioQueue.get(i + 1) : null;
                break;
            }
        }
        if (next == null) {
            ToastUtils.showToast("已经是第一个了");
            return null;
        }
        // As in getPrevRadio, a neighbour id with no stored radio returns null without a toast.
        String value = getPref("radio_article_" + next, "");
        if (!TextUtils.isEmpty(value)) {
            Radio article = ETMan.getInstance().getGson().fromJson(value, Radio.class);
            return article;
        }
        return null;
    }

    public boolean isInitRadioLib() {
        // The int overload of getPref defaults to 1, so only the 0 stored by
        // markRadioLibInitialized makes this true.
        return getPref("radio_init_lib", 1) == 0;
    }

}
