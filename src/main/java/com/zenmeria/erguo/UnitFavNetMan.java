/*
 * Sends favorite operations for feed units to one server handler, picked by an op parameter (add,
 * del, list, check, stat), and reports outcomes through four callback interfaces. Each request
 * method first resolves the logged-in user id through getCurrentUserId and stops early when it is
 * empty. Each call passes sendRequest a listener plus a JSON converter; the converter's output is
 * what the listener's onResult receives, while onEvent is handled as the failure path. Toggling
 * and first-page listing mirror server data into FeedDbHelper, and a failed list request falls
 * back to that local copy.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitFavNetMan extends SuperDataMan {
    public static final String TAG = "UnitFavNetMan";
    public static UnitFavNetMan instance;

    private UnitFavNetMan() {
    }

    /**
     * Lazily creates the shared instance; holding the class lock makes concurrent first calls end
     * up with the same object.
     */
    public static UnitFavNetMan getInstance() {
        synchronized (UnitFavNetMan.class) {
            if (instance == null) {
                instance = new UnitFavNetMan();
            }
            return instance;
        }
    }

    /**
     * Receives a page of favorited units, either from the server or, when the request fails, from
     * the local cache.
     */
    public interface ListCallback {
        void onSuccess(List<FeedUnit> items);

        void onFail(String msg);
    }

    /**
     * Receives the queried digests that are favorited. Every outcome, including errors and a
     * logged-out user, arrives here as a possibly empty list, since this interface has no failure
     * method.
     */
    public interface CheckCallback {
        void onChecked(List<String> favedDigests);
    }

    public interface FavCallback {
        void onResult(boolean fav);

        void onFail(String msg);
    }

    /**
     * Keys are passed through as the server sends them; values are truncated to int by the stat
     * converter.
     */
    public interface StatCallback {
        void onSuccess(Map<String, Integer> stat);

        void onFail(String msg);
    }

    /**
     * A non-empty digest is required because it identifies the unit both on the server and in the
     * local store. Null optional fields are sent as empty strings so that every parameter is
     * present.
     */
    public void toggleFav(final Context context, final FeedUnit unit, final boolean fav, final FavCallback callback) {
        if (context == null || unit == null || unit.digest == null || unit.digest.length() == 0) {
            if (callback != null) {
                callback.onFail("内容不存在");
            }
            return;
        }
        // The listener keeps the application context rather than the caller's context, because it
        // is used later when the asynchronous result arrives.
        final Context appContext = context.getApplicationContext();
        final String userId = getCurrentUserId();
        if (userId.length() == 0) {
            if (callback != null) {
                callback.onFail("请先登录");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("op", fav ? "add" : "del");
        params.put("userId", userId);
        params.put("digest", unit.digest);
        params.put("type", unit.targetType == null ? "" : unit.targetType);
        params.put("targetId", unit.targetId == null ? "" : unit.targetId);
        params.put("title", unit.title == null ? "" : unit.title);
        params.put("subtitle", unit.subtitle == null ? "" : unit.subtitle);
        params.put("imgUrl", unit.imgUrl == null ? "" : unit.imgUrl);

        sendRequest("https://api.example/appserver/api.s?h=UnitFavHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object object, String msg) {
                Log.w(TAG, "toggle fail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object object, Object result) {
                boolean ok = Boolean.TRUE.equals(result);
                if (!ok) {
                    if (callback != null) {
                        callback.onFail("操作失败");
                    }
                    return;
                }
                // The local record changes only after the server confirms success, so a failed or
                // rejected request leaves the cached favorite state as it was.
                FeedDbHelper.getInstance(appContext).setFavorite(unit, fav);
                if (callback != null) {
                    callback.onResult(fav);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Map map = new Gson().fromJson(json, HashMap.class);
                    // Gson reads numbers as Double, so the code may come back as "200.0"
                    if (map != null && "200.0".equals(String.valueOf(map.get("code"))) || map != null && "200".equals(String.valueOf(map.get("code")))) {
                        // Any other code, a missing code or unparseable JSON yields false, which
                        // onResult reports as failure. For example, code 500.0 gives false.
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * A null context returns without any callback. Negative offsets are clamped to zero for the
     * request, so -5 sends offset 0. Pages hold 20 units, and an empty or null type leaves out the
     * type filter.
     */
    public void loadList(final Context context, final String type, final int offset, final ListCallback callback) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String userId = getCurrentUserId();
        if (userId.length() == 0) {
            if (callback != null) {
                callback.onFail("请先登录");
            }
            return;
        }
        final int safeOffset = Math.max(0, offset);
        Map<String, String> params = new HashMap<>();
        params.put("op", "list");
        params.put("userId", userId);
        params.put("offset", String.valueOf(safeOffset));
        params.put("size", "20");
        if (type != null && type.length() > 0) {
            params.put("type", type);
        }

        sendRequest("https://api.example/appserver/api.s?h=UnitFavHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object object, String msg) {
                Log.w(TAG, "list fail: " + msg);
                // fall back to the locally cached favorites
                List<FeedUnit> cache = FeedDbHelper.getInstance(appContext).getFavoriteUnits(type, offset, 20);
                // An empty cache counts as no fallback, so the original error message is passed on
                // instead.
                if (!cache.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(cache);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object object, Object result) {
                // A non-list result, including null converter output, is reported as empty data.
                // An empty list still counts as success.
                List<FeedUnit> units = result instanceof List ? (List<FeedUnit>) result : null;
                if (units == null) {
                    if (callback != null) {
                        callback.onFail("数据为空");
                    }
                    return;
                }
                // Only the first page is written to the local store, and the failure path above
                // reads from that store.
                if (offset == 0) {
                    FeedDbHelper.getInstance(appContext).saveFavorites(units, type);
                }
                if (callback != null) {
                    callback.onSuccess(units);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // Units are read from the datas field of the response.
                return FeedJson.parseFeedUnits(json, "datas");
            }
        });
    }

    /**
     * Digests are joined into one comma-separated parameter, skipping null and empty entries. For
     * example, [a, "", b] becomes a,b. A list holding only empty entries still sends a request
     * with an empty digest value.
     */
    public void checkFaved(List<String> digests, final ListCallback offlineCallback, final CheckCallback checkCallback) {
        String userId = getCurrentUserId();
        if (userId.length() == 0 || digests == null || digests.isEmpty()) {
            if (checkCallback != null) {
                checkCallback.onChecked(new ArrayList<String>());
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String digest : digests) {
            if (digest == null || digest.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(digest);
        }
        Map<String, String> params = new HashMap<>();
        params.put("op", "check");
        params.put("userId", userId);
        params.put("digest", sb.toString());
        sendRequest("https://api.example/appserver/api.s?h=UnitFavHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object object, String msg) {
                // A failed request yields an empty list, so callers see every digest as not
                // favorited rather than getting an error.
                if (checkCallback != null) {
                    checkCallback.onChecked(new ArrayList<String>());
                }
            }

            @Override
            public void onResult(Object object, Object result) {
                List<String> faved = result instanceof List ? (List<String>) result : null;
                if (checkCallback != null) {
                    checkCallback.onChecked(faved == null ? new ArrayList<String>() : faved);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<String> out = new ArrayList<>();
                try {
                    Map map = new Gson().fromJson(json, HashMap.class);
                    Object favedObj = map == null ? null : map.get("faved");
                    if (favedObj instanceof List) {
                        List list = (List) favedObj;
                        for (Object item : list) {
                            if (item != null) {
                                // Gson parses JSON numbers as Double, so a numeric entry 12
                                // becomes "12.0" after String.valueOf. String entries pass through
                                // unchanged.
                                out.add(String.valueOf(item));
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                return out;
            }
        });
    }

    /**
     * A logged-out user gets an empty map through onSuccess rather than onFail.
     */
    public void loadStat(final StatCallback callback) {
        final String userId = getCurrentUserId();
        if (userId.length() == 0) {
            if (callback != null) {
                callback.onSuccess(new HashMap<String, Integer>());
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("op", "stat");
        params.put("userId", userId);
        sendRequest("https://api.example/appserver/api.s?h=UnitFavHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object object, String msg) {
                Log.w(TAG, "stat fail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object object, Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof Map) {
                    callback.onSuccess((Map<String, Integer>) result);
                } else {
                    callback.onFail("数据为空");
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map<String, Integer> out = new HashMap<>();
                try {
                    Map map = new Gson().fromJson(json, HashMap.class);
                    if (map != null) {
                        Object stat = map.get("stat");
                        if (stat instanceof Map) {
                            for (Object key : ((Map) stat).keySet()) {
                                Object value = ((Map) stat).get(key);
                                try {
                                    // Each value goes through Double parsing and is then
                                    // truncated: 7.0 gives 7, and 2.9 gives 2. An entry whose
                                    // value does not parse is dropped without stopping the rest.
                                    out.put(String.valueOf(key), (int) Double.parseDouble(String.valueOf(value)));
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "stat convert: " + e.getMessage());
                }
                // A JSON parse failure is logged and still returns the empty map, not null.
                return out;
            }
        });
    }

    /**
     * A null user, or any exception while reading the user, yields the empty string that every
     * request method checks as "not logged in". Otherwise the id is turned into text with
     * String.valueOf.
     */
    public static String getCurrentUserId() {
        try {
            UserDataMan userDataMan = UserDataMan.getUserDataMan();
            User user = userDataMan.getUser();
            if (user == null) {
                return "";
            }
            return String.valueOf(user.getUserId());
        } catch (Exception ignore) {
            return "";
        }
    }
}
