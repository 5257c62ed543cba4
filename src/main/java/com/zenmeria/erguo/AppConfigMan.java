/*
 * Keeps the category and level lists the app uses, with built-in lists as a fallback, and
 * refreshes them from the server by version. fetchConfig sends the locally stored version.
 * parseConfigResponse turns the JSON reply into a map holding the version, the changed flag and
 * the code lists. The response handler writes non-empty lists to the "app_config" preferences as
 * pipe-joined strings. The getters read them back through getStringList and fall back to the
 * built-in lists when nothing usable is stored. The stored version advances only after categories
 * or levels have been saved.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类与等级配置管理
 * 带版本号增量校验，仅在服务端 changed=1 时才更新本地缓存
 */
public class AppConfigMan extends SuperDataMan {
    public static final String TAG = "AppConfigMan";
    public static final String PREF_NAME = "app_config";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CATEGORIES = "categories";
    public static final String KEY_LEVELS = "levels";

    public static final List<String> ALL_CATEGORIES = Arrays.asList(
            "美食", "旅行", "影视", "校园", "情感", "文化", "职场",
            "科技", "健康", "宠物", "运动健身", "音乐", "商业财经",
            "时尚穿搭", "游戏", "历史", "自然", "心理");

    public static final List<String> DEFAULT_CATEGORIES = Arrays.asList(
            "美食", "旅行", "影视", "校园", "情感", "文化");

    public static final List<String> DEFAULT_LEVELS = Arrays.asList(
            "全部", "小学", "初中", "高中", "大学", "四级", "六级", "托福", "雅思");

    /**
     * Created lazily by getInstance. The getters and parsing helpers are static and need no
     * instance.
     */
    public static AppConfigMan instance;

    private AppConfigMan() {
    }

    public static AppConfigMan getInstance() {
        // Locking on the class keeps two threads from each creating an instance.
        synchronized (AppConfigMan.class) {
            if (instance == null) {
                instance = new AppConfigMan();
            }
            return instance;
        }
    }

    public static List<String> getCategories(Context context) {
        List<String> list = getStringList(context, KEY_CATEGORIES);
        // An empty result, whether nothing was stored or only blank entries, returns a fresh copy
        // of the built-in list. Callers can then modify it without touching the constant.
        return list.isEmpty() ? new ArrayList<>(ALL_CATEGORIES) : list;
    }

    public static List<String> getDefaultCategories(Context context) {
        // Defaults are stored under "categories_def", a key separate from the full category list.
        List<String> list = getStringList(context, KEY_CATEGORIES + "_def");
        return list.isEmpty() ? new ArrayList<>(DEFAULT_CATEGORIES) : list;
    }

    public static List<String> getLevels(Context context) {
        List<String> list = getStringList(context, KEY_LEVELS);
        return list.isEmpty() ? new ArrayList<>(DEFAULT_LEVELS) : list;
    }

    /**
     * 拉取配置，增量更新
     */
    public void fetchConfig(Context ctx, final Callback callback) {
        if (ctx == null) return;
        // Reads 0 when no version has been stored, so the first fetch sends v=0.
        long localVersion = getPrefs(ctx).getLong(KEY_VERSION, 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "all");
        params.put("v", String.valueOf(localVersion));
        String url = "https://api.example/app/api.s?h=AppConfigHandler";
        sendRequest(url, params, new HttpModuleHandleListener() {
            @Override public void onEvent(Object from, String data) {
                // A request failure reports false, the same as an unchanged result.
                Log.w(TAG, "config fail: " + data);
                if (callback != null) callback.onResult(false);
            }
            @Override public void onResult(Object from, Object result) {
                if (!(result instanceof Map)) {
                    if (callback != null) callback.onResult(false);
                    return;
                }
                Map map = (Map) result;
                long serverVersion = toVersion(map.get("version"));
                // changed must equal 1 after toLong. A Gson-parsed 1.0 also passes, while a
                // missing field reads as 0 and leaves the cache untouched.
                boolean changed = toVersion(map.get("changed")) == 1;
                if (!changed) {
                    if (callback != null) callback.onResult(false);
                    return;
                }
                List<String> categoryCodes = (List<String>) map.get("categoryCodes");
                List<String> categoryDefaults = (List<String>) map.get("categoryDefaults");
                List<String> levelCodes = (List<String>) map.get("levelCodes");
                boolean updated = false;
                // Empty or missing lists are not saved, so a reply that carries no codes cannot
                // wipe a cached list.
                if (categoryCodes != null && !categoryCodes.isEmpty()) {
                    saveList(ctx, KEY_CATEGORIES, categoryCodes);
                    updated = true;
                }
                // Saving only the defaults does not set updated, so it neither advances the
                // version nor reports a change.
                if (categoryDefaults != null && !categoryDefaults.isEmpty()) {
                    saveList(ctx, KEY_CATEGORIES + "_def", categoryDefaults);
                }
                if (levelCodes != null && !levelCodes.isEmpty()) {
                    saveList(ctx, KEY_LEVELS, levelCodes);
                    updated = true;
                }
                // Example: local version 3, and the server replies with version 5, changed 1 and
                // levels only. The levels are saved, the version becomes 5 and the callback gets
                // true. If the reply had version 0, the lists would still be saved but the stored
                // version would stay at 3.
                if (updated && serverVersion > 0) {
                    getPreferences(ctx).edit().putLong(KEY_VERSION, serverVersion).apply();
                }
                if (callback != null) callback.onResult(updated);
            }
        }, new IHttpJsonConvert() {
            @Override public Object convert(String json) {
                return parseConfig(json);
            }
        });
    }

    public interface Callback {
        void onResult(boolean changed);
    }

    // ---- 解析 ----

    public static Map parseConfig(String json) {
        return parseConfigResponse(json);
    }

    public static Map<String, Object> parseConfigResponse(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Gson reads untyped JSON numbers as Double, so a code of 200 arrives as 200.0 and
            // String.valueOf yields "200.0". Both spellings are accepted, and so is a string
            // "200".
            HashMap<String, Object> root = new Gson().fromJson(json, HashMap.class);
            if (root == null) return map;
            String code = String.valueOf(root.get("code"));
            if (!"200".equals(code) && !"200.0".equals(code)) return map;
            Object dataObj = root.get("datas");
            // A non-200 code, a missing "datas" or a parse error leaves the map empty. The handler
            // then reads version 0 and not changed.
            if (!(dataObj instanceof Map)) return map;
            Map datas = (Map) dataObj;

            map.put("version", datas.get("version"));
            map.put("changed", datas.get("changed"));

            List<String> catCodes = new ArrayList<>();
            List<String> catDefaults = new ArrayList<>();
            List<Map<String, Object>> categoryMaps = toMapList(datas.get("category"));
            for (Map<String, Object> item : categoryMaps) {
                String code2 = toTrimmedString(item.get("code"));
                // Items with a missing or blank code are dropped from both lists. A category with
                // isDefault 1 is also added to the defaults, so the defaults are always a subset
                // of the codes.
                if (code2.length() == 0) continue;
                catCodes.add(code2);
                if (toLong(item.get("isDefault")) == 1) {
                    catDefaults.add(code2);
                }
            }
            List<String> lvCodes = new ArrayList<>();
            List<Map<String, Object>> levelMaps = toMapList(datas.get("level"));
            for (Map<String, Object> item : levelMaps) {
                String code2 = toTrimmedString(item.get("code"));
                if (code2.length() > 0) lvCodes.add(code2);
            }
            map.put("categoryCodes", catCodes);
            map.put("categoryDefaults", catDefaults);
            map.put("levelCodes", lvCodes);
        } catch (Exception e) {
            Log.w(TAG, "parse: " + e.getMessage());
        }
        return map;
    }

    // ---- 工具方法 ----

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context ctx) {
        return getPrefs(ctx);
    }

    public static List<String> getStringList(Context ctx, String key) {
        List<String> list = new ArrayList<>();
        if (ctx == null) return list;
        String value = getPrefs(ctx).getString(key, "");
        if (TextUtils.isEmpty(value)) return list;
        // The separator is escaped because split takes a regex. A stored entry that itself held
        // '|' comes back as separate entries. For example, "a| b||" gives [a, b].
        String[] arr = value.split("\\|");
        for (String s : arr) {
            if (s.trim().length() > 0) list.add(s.trim());
        }
        return list;
    }

    public static void saveList(Context ctx, String key, List list) {
        saveStringList(ctx, key, list);
    }

    public static void saveStringList(Context ctx, String key, List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : list) {
            // Null and blank entries are skipped and each kept entry is trimmed, so saving [" x ",
            // "", null, "y"] stores "x|y".
            if (value == null || value.trim().length() == 0) continue;
            if (stringBuilder.length() > 0) stringBuilder.append('|');
            stringBuilder.append(value.trim());
        }
        // apply writes to disk asynchronously, but reads through the same SharedPreferences see
        // the new value at once.
        getPrefs(ctx).edit().putString(key, stringBuilder.toString()).apply();
    }

    public static List<Map<String, Object>> toMapList(Object obj) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (obj instanceof List) {
            for (Object it : (List<?>) obj) {
                // Items that are not maps are skipped silently.
                if (it instanceof Map) out.add((Map<String, Object>) it);
            }
        }
        return out;
    }

    public static long toVersion(Object v) { return toLong(v); }

    public static long toLong(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).longValue();
        // Strings are parsed as doubles and then cast, so "3.9" becomes 3 and "abc" becomes 0. A
        // Number such as Gson's Double 12.0 becomes 12.
        try { return (long) Double.parseDouble(String.valueOf(v).trim()); }
        catch (Exception e) { return 0; }
    }

    public static String toTrimmedString(Object v) {
        return v == null ? "" : String.valueOf(v).trim();
    }
}
