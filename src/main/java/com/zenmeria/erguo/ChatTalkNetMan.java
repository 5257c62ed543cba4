/*
 * Talks to one chat-practice HTTP endpoint and picks the operation with an op parameter. The
 * scene, start and history operations return a Session, send returns a Turn, and finish returns a
 * Summary. Every request starts from buildBaseParams, which adds the op and a uid. The uid is the
 * logged-in user's id or a cached anonymous id built from device data. Each call hands request() a
 * listener and a JSON converter: the converter turns a code-200 body into a result object and
 * anything else into an error String, and the listener routes the object to onSuccess or the
 * String to onError. The static parse helpers are shared by all converters and drop empty or
 * non-positive entries rather than failing.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.ChatMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ChatTalkHandler 接口的网络管理器（op: scene / start / history / send / finish）。
 *
 * 用户标识传 uid：UnitFavNetMan.getCurrentUserId()，未登录时用设备锚点
 * ClientMetadata.getImei()/getAuid()。
 */
public class ChatTalkNetMan extends SuperDataMan {
    public static final String TAG = "ChatTalkNetMan";

    /**
     * Single shared instance, filled in by getInstance on first use.
     */
    public static ChatTalkNetMan instance;

    /**
     * Locking on the class makes the null check and the creation one step, so two threads calling
     * at the same moment get the same object.
     */
    public static ChatTalkNetMan getInstance() {
        synchronized (ChatTalkNetMan.class) {
            if (instance == null) {
                instance = new ChatTalkNetMan();
            }
            return instance;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ChatTalkNetMan() {
    }

    public static final boolean ENABLED = true;
    /**
     * Holds the anonymous id once getAnonymousId has built it. After that the value is returned
     * unchanged for the rest of the process, even if the device data changes.
     */
    public static String cachedUserId = "";

    /** 已登录用当前 uid，否则用设备锚点 anon_*。 */
    public static String getUserId() {
        // A null or empty id, or the string "0", counts as not logged in. The check runs on every
        // call, so a login or logout shows up in the uid of the next request.
        String uid = UnitFavNetMan.getCurrentUserId();
        if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
            return uid;
        }
        return getAnonymousId();
    }

    public static String getAnonymousId() {
        if (!TextUtils.isEmpty(cachedUserId)) {
            return cachedUserId;
        }
        try {
            // IMEI is preferred, and the AUID is used only when the IMEI is empty. The prefix
            // records which source was used; for example, an IMEI of 123 gives anon_imei:123.
            ClientMetadata md = ClientMetadata.getInstance(ETApplication.getContext());
            String deviceId = md.getImei();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "anon_auid:" + md.getAuid();
            } else {
                deviceId = "anon_imei:" + deviceId;
            }
            cachedUserId = deviceId;
        } catch (Throwable e) {
            // Any failure while reading device data, errors included, leaves the id empty so that
            // the fallback below applies.
            cachedUserId = "";
        }
        // Guarantees a non-empty id, so the uid parameter is never blank. The fallback is cached
        // too, so later calls do not retry the device lookup.
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = "anon_unknown";
        }
        return cachedUserId;
    }

    /** ChatTalk 服务地址。 */
    public static String getApiUrl() {
        return "https://api.example/chatserver/api.s?h=ChatTalkHandler";
    }

    /**
     * Result of scene, start and history: the scene text, the two role names, the goal list and
     * any earlier messages. goalDone holds only positive numbers, as filtered by parseIntList.
     */
    public static class Session {
        public long sessionId = 0;
        public String sceneId = "";
        public String title = "";
        public String titleEn = "";
        public String content = "";
        public String imgUrl = "";
        public String meRole = "";
        public String aiRole = "";
        public boolean resumed = false;
        public List<String> goals = new ArrayList<String>();
        public List<Integer> goalDone = new ArrayList<Integer>();
        public List<ChatMsg> messages = new ArrayList<ChatMsg>();
    }

    /**
     * Result of one send: the reply message, the goal progress after it, the turn count, and
     * whether the server allows finishing now.
     */
    public static class Turn {
        public ChatMsg message = null;
        public List<Integer> goalDone = new ArrayList<Integer>();
        public int goalTotal = 0;
        public int turns = 0;
        public boolean canFinish = false;
    }

    /**
     * Result of finish. good, improve and words are rows of strings whose width comes from the
     * server. goalDoneCount is only a count, not the list itself.
     */
    public static class Summary {
        public int score = 0;
        public String comment = "";
        public int goalTotal = 0;
        public int goalDoneCount = 0;
        public int turns = 0;
        public List<String[]> good = new ArrayList<String[]>();
        public List<String[]> improve = new ArrayList<String[]>();
        public List<String[]> words = new ArrayList<String[]>();
    }

    /**
     * Builds a new mutable map on each call, so callers can add their own keys without affecting
     * other requests.
     */
    public static Map<String, String> buildBaseParams(String op) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", op);
        params.put("uid", getUserId());
        return params;
    }

    // ===================== 加载场景 / 恢复会话 =========================

    /**
     * op=start：开始/恢复会话。
     */
    public interface SessionCallback {
        void onSuccess(Session session);
        void onError(String errMsg);
    }

    public void startSession(Context context, String sceneId, boolean restart, final SessionCallback callback) {
        // An empty sceneId fails at once through the callback and makes no network call. With a
        // null callback the call simply does nothing.
        if (TextUtils.isEmpty(sceneId)) {
            if (callback != null) {
                callback.onError("\u573a\u666f\u4e0d\u5b58\u5728");
            }
            return;
        }
        Map<String, String> params = buildBaseParams("start");
        params.put("sceneId", sceneId);
        // restart is sent only when true. When it is false the key is left out entirely rather
        // than sent as 0.
        if (restart) {
            params.put("restart", "1");
        }
        postSession(params, callback);
    }

    /** op=scene：加载场景。 */
    public void loadScene(String sceneId, final SessionCallback callback) {
        if (TextUtils.isEmpty(sceneId)) {
            if (callback != null) {
                callback.onError("\u573a\u666f\u4e0d\u5b58\u5728");
            }
            return;
        }
        Map<String, String> params = buildBaseParams("scene");
        params.put("sceneId", sceneId);
        postSession(params, callback);
    }

    /**
     * sessionId is not checked here. A value of 0 is sent as the string 0, and any rejection comes
     * back from the server as an error.
     */
    public void loadHistory(long sessionId, final SessionCallback callback) {
        Map<String, String> params = buildBaseParams("history");
        params.put("sessionId", String.valueOf(sessionId));
        postSession(params, callback);
    }

    /**
     * Shared by scene, start and history, because all three answer with the same session body.
     */
    public final void postSession(Map<String, String> params, final SessionCallback callback) {
        request(getApiUrl(), params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String msg) {
                // Transport failures are logged with the raw message, but the callback gets a
                // fixed user-facing text instead.
                Log.w(TAG, "session fail: " + msg);
                if (callback != null) {
                    callback.onError("\u7f51\u7edc\u4e0d\u592a\u987a\uff0c\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onResult(Object sender, Object result) {
                // The converter's output decides the branch. A Session means success, a String is
                // the message from the server or the parser, and anything else gets a fixed
                // fallback text.
                if (result instanceof Session) {
                    if (callback != null) {
                        callback.onSuccess((Session) result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result instanceof String ? (String) result : "\u52a0\u8f7d\u5931\u8d25");
                    }
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // A missing code reads as 0, so a body without one is treated as an error and
                    // its msg, or a fixed text, is returned.
                    if (json.optInt("code", 0) != 200) {
                        return json.optString("msg", "\u52a0\u8f7d\u5931\u8d25");
                    }
                    Session s = new Session();
                    s.sessionId = json.optLong("sessionId", 0);
                    s.sceneId = json.optString("sceneId", "");
                    s.title = json.optString("title", "");
                    s.titleEn = json.optString("titleEn", "");
                    s.content = json.optString("content", "");
                    s.imgUrl = json.optString("imgUrl", "");
                    s.resumed = json.optBoolean("resumed", false);
                    // roles is optional; without it both role names stay empty.
                    JSONObject roles = json.optJSONObject("roles");
                    if (roles != null) {
                        s.meRole = roles.optString("me", "");
                        s.aiRole = roles.optString("ai", "");
                    }
                    JSONArray goals = json.optJSONArray("goals");
                    if (goals != null) {
                        for (int i = 0; i < goals.length(); i++) {
                            String g = goals.optString(i, "");
                            // Empty goal strings are skipped, so the list can be shorter than the
                            // server's array.
                            if (g.length() > 0) {
                                s.goals.add(g);
                            }
                        }
                    }
                    s.goalDone = parseGoalDone(json.optJSONArray("goalDone"));
                    JSONArray messages = json.optJSONArray("messages");
                    if (messages != null) {
                        for (int i = 0; i < messages.length(); i++) {
                            // Entries that are not objects, or whose content is empty, come back
                            // null from parseMessage and are skipped.
                            ChatMsg m = parseMessage(messages.optJSONObject(i));
                            if (m != null) {
                                s.messages.add(m);
                            }
                        }
                    }
                    return s;
                } catch (Exception e) {
                    // Malformed JSON ends up here and becomes an error String, which onResult then
                    // passes to onError.
                    Log.e(TAG, "convert session: " + e.getMessage());
                    return "\u6570\u636e\u89e3\u6790\u5931\u8d25";
                }
            }
        });
    }

    // ============================= 会话消息 =========================

    /**
     * op=send：发送一条用户消息。
     */
    public interface TurnCallback {
        void onSuccess(Turn turn);
        void onError(String errMsg);
    }

    /**
     * idx is sent to the server under the key score.
     */
    public void sendTurn(long sessionId, String text, int idx, final TurnCallback callback) {
        // Empty text is rejected through the callback before any request is made.
        if (TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.onError("\u8bf4\u70b9\u4ec0\u4e48\u5427");
            }
            return;
        }
        Map<String, String> params = buildBaseParams("send");
        params.put("sessionId", String.valueOf(sessionId));
        params.put("text", text);
        params.put("score", String.valueOf(idx));
        request(getApiUrl(), params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String msg) {
                Log.w(TAG, "send fail: " + msg);
                if (callback != null) {
                    callback.onError("\u7f51\u7edc\u4e0d\u592a\u987a\uff0c\u518d\u8bf4\u4e00\u6b21");
                }
            }

            @Override
            public void onResult(Object sender, Object result) {
                if (result instanceof Turn) {
                    if (callback != null) {
                        callback.onSuccess((Turn) result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result instanceof String ? (String) result : "AI \u6ca1\u54cd\u5e94");
                    }
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.optInt("code", 0) != 200) {
                        // detail is only logged. The user sees msg or the fixed fallback text.
                        String detail = json.optString("detail", "");
                        if (detail.length() > 0) {
                            Log.w(TAG, "send detail: " + detail);
                        }
                        return json.optString("msg", "\u5bf9\u65b9\u6ca1\u63a5\u4e0a\u8bdd\uff0c\u518d\u8bf4\u4e00\u6b21\u8bd5\u8bd5");
                    }
                    Turn turn = new Turn();
                    turn.message = parseMessage(json.optJSONObject("message"));
                    turn.goalDone = parseGoalDone(json.optJSONArray("goalDone"));
                    turn.goalTotal = json.optInt("goalTotal", 0);
                    turn.turns = json.optInt("turns", 0);
                    turn.canFinish = json.optBoolean("canFinish", false);
                    // A code-200 reply whose message is missing or has empty content still counts
                    // as a failure, so any Turn this converter returns always carries a message.
                    if (turn.message == null) {
                        return "AI \u6ca1\u54cd\u5e94";
                    }
                    return turn;
                } catch (Exception e) {
                    Log.e(TAG, "convert send: " + e.getMessage());
                    return "\u6570\u636e\u89e3\u6790\u5931\u8d25";
                }
            }
        });
    }

    // ===================== 结束会话：总结 ========================

    /**
     * op=finish：结束会话并获取总结。
     */
    public interface SummaryCallback {
        void onSuccess(Summary summary);
        void onError(String errMsg);
    }

    /**
     * As with loadHistory, sessionId is not checked before the request is sent.
     */
    public void finishSession(long sessionId, final SummaryCallback callback) {
        Map<String, String> params = buildBaseParams("finish");
        params.put("sessionId", String.valueOf(sessionId));
        request(getApiUrl(), params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object sender, String msg) {
                Log.w(TAG, "finish fail: " + msg);
                if (callback != null) {
                    callback.onError("\u7f51\u7edc\u4e0d\u592a\u987a\uff0c\u7a0d\u540e\u518d\u8bd5");
                }
            }

            @Override
            public void onResult(Object sender, Object result) {
                if (result instanceof Summary) {
                    if (callback != null) {
                        callback.onSuccess((Summary) result);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result instanceof String ? (String) result : "\u603b\u7ed3\u5931\u8d25");
                    }
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.optInt("code", 0) != 200) {
                        return json.optString("msg", "\u603b\u7ed3\u5931\u8d25");
                    }
                    Summary sum = new Summary();
                    sum.score = json.optInt("score", 0);
                    sum.comment = json.optString("comment", "");
                    sum.goalTotal = json.optInt("goalTotal", 0);
                    sum.turns = json.optInt("turns", 0);
                    JSONArray goalDone = json.optJSONArray("goalDone");
                    // Counts raw entries, unlike parseGoalDone. For example, an array [0, 2] gives
                    // 2 here, while parseIntList would keep only the 2.
                    sum.goalDoneCount = goalDone == null ? 0 : goalDone.length();
                    sum.good = parseStringArrayList(json.optJSONArray("good"));
                    sum.improve = parseStringArrayList(json.optJSONArray("improve"));
                    sum.words = parseStringArrayList(json.optJSONArray("words"));
                    return sum;
                } catch (Exception e) {
                    Log.e(TAG, "convert finish: " + e.getMessage());
                    return "\u6570\u636e\u89e3\u6790\u5931\u8d25";
                }
            }
        });
    }

    // ============================= 解析小工具 =========================

    public static List<Integer> parseGoalDone(JSONArray arr) {
        // The three helpers here are thin aliases over the generic parsers below, named for the
        // fields they read.
        return parseIntList(arr);
    }

    public static ChatMsg parseMessage(JSONObject json) {
        return parseChatMsg(json);
    }

    public static List<String[]> parseStringArrayList(JSONArray arr) {
        return parseStringArrays(arr);
    }

    /**
     * Returns an empty list, never null, when the array is missing. Entries are read with optInt,
     * so non-numbers become 0 and are dropped along with every value below 1; for example, [2, 0,
     * "x", 3] yields [2, 3].
     */
    public static List<Integer> parseIntList(JSONArray arr) {
        List<Integer> list = new ArrayList<Integer>();
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            int v = arr.optInt(i, 0);
            if (v > 0) {
                list.add(Integer.valueOf(v));
            }
        }
        return list;
    }

    public static ChatMsg parseChatMsg(JSONObject json) {
        // A missing message object gives null, which every caller treats as no message.
        if (json == null) {
            return null;
        }
        ChatMsg m = new ChatMsg();
        // role defaults to 0 and score to -1, so a missing score can be told apart from a real
        // score of 0.
        m.role = json.optInt("role", 0);
        m.content = json.optString("content", "");
        m.cn = json.optString("cn", "");
        m.better = json.optString("better", "");
        m.betterCn = json.optString("betterCn", "");
        m.score = json.optInt("score", -1);
        m.idx = json.optInt("idx", 0);
        JSONArray tips = json.optJSONArray("tips");
        if (tips != null) {
            for (int i = 0; i < tips.length(); i++) {
                String tip = tips.optString(i, "");
                // Tips are trimmed and blank ones dropped, so " ok " is stored as "ok".
                if (tip.trim().length() > 0) {
                    m.tips.add(tip.trim());
                }
            }
        }
        // Checked after all fields are read: a message with empty content is discarded as a whole,
        // tips and all.
        if (m.content.length() == 0) {
            return null;
        }
        return m;
    }

    public static List<String[]> parseStringArrays(JSONArray arr) {
        List<String[]> list = new ArrayList<String[]>();
        // A missing array gives an empty list rather than null.
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONArray at = arr.optJSONArray(i);
            // Rows that are not arrays, or are empty arrays, are skipped.
            if (at == null || at.length() == 0) {
                continue;
            }
            String[] item = new String[at.length()];
            boolean allEmpty = true;
            for (int j = 0; j < at.length(); j++) {
                // Inner entries keep their positions, empty ones included, so a row ["", "b"]
                // stays two entries long.
                item[j] = at.optString(j, "");
                if (item[j].length() > 0) {
                    allEmpty = false;
                }
            }
            // A row is dropped only when every entry is empty; for example, [["a","b"],[],["",""]]
            // yields just [["a","b"]].
            if (!allEmpty) {
                list.add(item);
            }
        }
        return list;
    }
}
