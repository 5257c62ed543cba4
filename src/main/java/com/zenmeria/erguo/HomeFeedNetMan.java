/*
 * Builds requests for a paged recommendation feed, a user's history list and a batch upload of
 * viewed items, and sends them through the inherited sendRequest. JSON replies are turned into
 * FeedUnit lists and handed to a Callback. loadFeed and loadHistory both funnel into requestUnits:
 * its converter parses the body, and its listener routes the converted value to onSuccess or
 * onError. The local feed database supplies digests to exclude and unsynced views to upload, and
 * uploadViews marks those views synced once a result arrives. Callers share one instance obtained
 * from getInstance.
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

public class HomeFeedNetMan extends SuperDataMan {
    public static final String TAG = "HomeFeedNetMan";

    /**
     * Receives the outcome of requestUnits, either a list of units (possibly empty) or an error
     * message; every caller here tolerates a null callback.
     */
    public interface Callback {
        void onSuccess(List<FeedUnit> units);

        void onError(String errMsg);
    }

    /**
     * Sent as the size parameter for both feed and history requests.
     */
    public static final int PAGE_SIZE = 20;

    public static HomeFeedNetMan instance;

    private HomeFeedNetMan() {
    }

    /**
     * Lazily creates the single instance while holding a lock on the class, so concurrent first
     * calls get the same object.
     */
    public static HomeFeedNetMan getInstance() {
        synchronized (HomeFeedNetMan.class) {
            if (instance == null) {
                instance = new HomeFeedNetMan();
            }
            return instance;
        }
    }

    /**
     * Requests a page of recommended units. A non-blank tag replaces the saved home filter,
     * because topics and level are read from FilterPrefs only when the tag is null or blank. With
     * no logged-in user, userId is sent as an empty string rather than being refused.
     */
    public void loadFeed(Context ctx, String tag, Callback callback) {
        if (ctx == null) {
            return;
        }
        // Only the database lookup uses this application context; FilterPrefs still receives the
        // caller's ctx.
        final Context context = ctx.getApplicationContext();
        final Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("size", String.valueOf(PAGE_SIZE));
        if (tag != null && tag.trim().length() > 0) {
            params.put("tag", tag.trim());
        } else {
            String topics = FilterPrefs.getTopicsString(ctx, "home_filter");
            if (topics != null && topics.length() > 0) {
                params.put("topics", topics);
            }
            String level = FilterPrefs.getDifficulty(ctx, "home_filter");
            // A level of 全部 (all) means no difficulty filter, so the parameter is left out just as
            // it is for an empty value.
            if (level != null && level.length() > 0 && ! "全部".equals(level)) {
                params.put("level", level);
            }
        }
        // Up to 100 cached digests are sent so the server can leave out units already held
        // locally; e.g. digests a1 and b2 become exclude=a1,b2, while an empty cache sends no
        // exclude parameter at all.
        List<String> excludeList = FeedDbHelper.getInstance(context).getCacheDigests(100);
        if (! excludeList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String digest : excludeList) {
                // A comma goes only between entries, so there is no leading or trailing separator.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(digest);
            }
            params.put("exclude", sb.toString());
        }
        this.requestUnits("https://api.example/appserver/api.s?h=UnitRecommendHandler", params, callback);
    }

    /**
     * Fetches history from the same handler as loadFeed, told apart by op=history; e.g. offset 40
     * is sent as offset=40 with size=20. Without a user id it reports an error at once and makes
     * no request.
     */
    public void loadHistory(Context ctx, int offset, Callback callback) {
        if (ctx == null) {
            return;
        }
        String userId = getUserId();
        if (userId.length() == 0) {
            if (callback != null) {
                callback.onError("未登录");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("op", "history");
        params.put("userId", userId);
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(PAGE_SIZE));
        this.requestUnits("https://api.example/appserver/api.s?h=UnitRecommendHandler", params, callback);
    }

    /**
     * A null tag takes the FilterPrefs branch of loadFeed, so a refresh uses the saved home
     * filter.
     */
    public void refreshFeed(Context context, Callback callback) {
        this.loadFeed(context, null, callback);
    }

    /**
     * Sends params to url; the converter below shapes the raw reply before the listener sees it.
     * Transport failures reported through onEvent go straight to onError with their message.
     */
    public final void requestUnits(String url, Map<String, String> params, final Callback callback) {
        this.sendRequest(url, params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object context, String message) {
                Log.w(TAG, "request fail: " + message);
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onResult(Object context, Object data) {
                List<FeedUnit> units = null;
                // Anything that is not a List, including a null from the converter, is reported as
                // an empty-data error; an empty list still counts as success.
                if (data instanceof List) {
                    units = (List) data;
                }
                if (units == null) {
                    if (callback != null) {
                        callback.onError("数据为空");
                    }
                }
                else if (callback != null) {
                    callback.onSuccess(units);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String responseString) {
                try {
                    Gson gson = new Gson();
                    // The body is read as a generic map. A body that parses to null yields null,
                    // and a null reaching onResult is reported as an error; a missing or non-list
                    // datas field instead yields an empty list, which means success with no units.
                    Map resultMap = gson.fromJson(responseString, HashMap.class);
                    if (resultMap == null) {
                        return null;
                    }
                    Object dataObj = resultMap.get("datas");
                    if (! (dataObj instanceof List)) {
                        return new ArrayList<FeedUnit>();
                    }
                    List<FeedUnit> units = new ArrayList<>();
                    // Non-map entries are skipped; getString turns missing fields into empty
                    // strings, so no field read here is null.
                    for (Object item : (List) dataObj) {
                        if (! (item instanceof Map)) {
                            continue;
                        }
                        Map itemMap = (Map) item;
                        FeedUnit unit = new FeedUnit();
                        unit.digest = getString(itemMap, "digest");
                        unit.title = getString(itemMap, "title");
                        unit.subtitle = getString(itemMap, "subtitle");
                        unit.imgUrl = getString(itemMap, "imgUrl");
                        unit.bannerImgUrl = getString(itemMap, "bannerImgUrl");
                        unit.level = getString(itemMap, "level");
                        unit.targetId = getString(itemMap, "targetId");
                        unit.targetType = getString(itemMap, "targetType");
                        unit.ids = getString(itemMap, "ids");
                        unit.tags = getString(itemMap, "tags");
                        unit.recFrom = getString(itemMap, "recFrom");
                        unit.srcDigest = getString(itemMap, "srcDigest");
                        // Nested members are parsed with a subset of the parent's fields (no ids,
                        // tags or recFrom), and each is kept only if it has a digest.
                        Object membersObj = itemMap.get("members");
                        if (membersObj instanceof List) {
                            for (Object m : (List) membersObj) {
                                if (! (m instanceof Map)) {
                                    continue;
                                }
                                Map mMap = (Map) m;
                                FeedUnit member = new FeedUnit();
                                member.digest = getString(mMap, "digest");
                                member.title = getString(mMap, "title");
                                member.subtitle = getString(mMap, "subtitle");
                                member.imgUrl = getString(mMap, "imgUrl");
                                member.bannerImgUrl = getString(mMap, "bannerImgUrl");
                                member.level = getString(mMap, "level");
                                member.targetId = getString(mMap, "targetId");
                                member.targetType = getString(mMap, "targetType");
                                member.srcDigest = getString(mMap, "srcDigest");
                                if (member.digest.length() > 0) {
                                    unit.members.add(member);
                                }
                            }
                        }
                        // Units without a digest are dropped, since digest is the key later sent
                        // back in exclude and items.
                        if (unit.digest.length() > 0) {
                            units.add(unit);
                        }
                    }
                    return units;
                } catch (Exception e) {
                    Log.w(TAG, "convert error: " + e.getMessage());
                    return null;
                }
            }
        });
    }

    /**
     * Uploads up to 50 locally recorded, unsynced views for a logged-in user, then marks them
     * synced once a result arrives. It returns early without a context, a user id or any pending
     * views.
     */
    public void uploadViews(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context context = ctx.getApplicationContext();
        final String userId = getUserId();
        if (userId.length() == 0) {
            return;
        }
        final FeedDbHelper dbHelper = FeedDbHelper.getInstance(context);
        final List<FeedUnit> views = dbHelper.getUnsyncedViewUnits(50);
        if (views.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (FeedUnit v : views) {
            if (v == null || v.digest == null || v.digest.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            // Each view becomes digest|targetType|act|0, and views are comma-joined; e.g. digest
            // d1, targetType 2 and act 1 give d1|2|1|0.
            sb.append(v.digest).append("|").append(v.targetType).append("|").append(v.act).append("|0");
        }
        // If no fetched view had a digest, nothing is sent and nothing is marked synced.
        if (sb.length() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("items", sb.toString());
        sendRequest("https://api.example/appserver/api.s?h=UnitViewSaveHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object context, String message) {
                Log.w(TAG, "flushViews fail: " + message);
            }

            @Override
            public void onResult(Object context, Object data) {
                // The converter always returns TRUE, so any response that reaches onResult marks
                // the whole fetched batch synced, including entries skipped for a missing digest.
                // On failure the views stay unsynced for the next call.
                dbHelper.markViewsSynced(views);
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String responseString) {
                return Boolean.TRUE;
            }
        });
    }

    /**
     * Returns an empty string for a null map or a missing key, and String.valueOf of the value
     * otherwise, so callers never get null.
     */
    private static String optString(Map map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getString(Map map, String key) {
        return optString(map, key);
    }

    /**
     * Returns an empty string when no user is loaded or the lookup throws; loadHistory and
     * uploadViews treat that empty id as logged out.
     */
    private static String getUserId() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user == null) {
                return "";
            }
            return String.valueOf(user.getUserId());
        } catch (Exception e) {
            return "";
        }
    }
}
