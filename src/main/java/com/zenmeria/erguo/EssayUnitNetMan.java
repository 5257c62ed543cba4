/*
 * Fetches one essay's details from a server handler and turns the JSON reply into an Essay,
 * decrypting the audio URL and body text along the way. loadDetail checks the id, then sends the
 * id and the current user id through the inherited request call. The converter builds the Essay,
 * and the listener passes it, or an error message, to the Callback. Static helpers turn missing,
 * null or unparsable values into "" or 0, so the parsing code never handles null. One shared
 * instance is created lazily.
 */
package com.zenmeria.erguo;

import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.NativeCrypto;
import com.zenmeria.erguo.expose.Essay;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情接口：EssayDetailHandler(api.s?h=EssayDetailHandler)
 * 入参：id、userId
 * 返回 essay结构体：id,titleEn,titleCn,imgUrl,mp3Url(加密),content(加密),tag,likeCount,collectCount；
 * faved：当前用户是否收藏
 */
public class EssayUnitNetMan extends SuperDataMan {

    public static final String TAG = "EssayUnitNetMan";
    public static EssayUnitNetMan instance;

    public static EssayUnitNetMan getInstance() {
        EssayUnitNetMan result;
        // Creating and reading the instance both happen under the class lock, so two threads
        // cannot each create their own.
        synchronized (EssayUnitNetMan.class) {
            if (instance == null) {
                instance = new EssayUnitNetMan();
            }
            result = instance;
        }
        return result;
    }

    private EssayUnitNetMan() {
    }

    /**
     * Returns "" for null or empty input and for a null native result, so callers can use length()
     * without checking for null.
     */
    private static String decrypt(String cipher) {
        String s = "";
        if (cipher == null || cipher.length() == 0) return s;
        String d = NativeCrypto.decrypt(ETApplication.getContext(), cipher);
        if (d == null) return s;
        return d;
    }

    private static String mapString(Map m, String key) {
        String s = "";
        Object o = (m == null) ? null : m.get(key);
        if (o == null) return s;
        return String.valueOf(o);
    }

    /**
     * Parses through Double because Gson reads JSON numbers into a HashMap as Double. For example,
     * 12 becomes "12.0", which Integer.parseInt would reject. A value like "3.7" truncates to 3.
     */
    private static int parseInt(Map m, String key) {
        int i = 0;
        try {
            String v = mapString(m, key).trim();
            if (v.length() == 0) return i;
            i = (int) Double.parseDouble(v);
        } catch (Exception e) {
            // 非数字按 0 处理
            return 0;
        }
        return i;
    }

    private static String decodeUrl(String v) {
        String s = "";
        String r = decrypt(v);
        if (r.length() == 0) return s;
        if (r.startsWith("http://") || r.startsWith("https://") || r.startsWith("/")) {
            s = r;
        }
        return s;
    }

    public static String decodeMp3Url(String v) {
        return decodeUrl(v);
    }

    public static String decodeContent(String v) {
        return decrypt(v);
    }

    public static String getString(Map m, String key) {
        return mapString(m, key);
    }

    public static int getInt(Map m, String key) {
        return parseInt(m, key);
    }

    /** 拉取详情 (id, userId=getUserId()；收藏态靠 faved 字段带回) */
    public void loadDetail(final String essayId, final Callback resultCallback) {
        // A null or blank id fails at once with no request sent.
        if (essayId == null || essayId.trim().length() == 0) {
            if (resultCallback != null) {
                resultCallback.onError("短文不存在");
            }
            return;
        }
        String url = "https://app.example/server/api.s?h=EssayDetailHandler";
        Map<Object, Object> params = new HashMap();
        params.put("id", essayId.trim());
        params.put("userId", UnitFavNetMan.getCurrentUserId());
        request(url, params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object p1, Object p2) {
                // Only an Essay in p2 counts as success. Any other value, including null, is
                // reported as empty data.
                Essay r2 = null;
                if (p2 instanceof Essay) {
                    r2 = (Essay) p2;
                }
                if (resultCallback != null) {
                    if (r2 == null) {
                        resultCallback.onError("数据为空");
                    } else {
                        resultCallback.onSuccess(r2);
                    }
                }
            }

            @Override
            public void onEvent(Object p1, String p2) {
                // On the failure path, the message in p2 goes to the callback unchanged.
                Log.w(TAG, "loadDetail fail: " + p2);
                if (resultCallback != null) {
                    resultCallback.onError(p2);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Essay r1 = null;
                try {
                    // Nested JSON objects come back as Maps, which is why "essay" is checked with
                    // instanceof Map.
                    Map rootMap = new Gson().fromJson(json, HashMap.class);
                    if (rootMap == null) return r1;
                    Object e = rootMap.get("essay");
                    if (!(e instanceof Map)) return r1;
                    Map eMap = (Map) e;
                    Essay r2 = new Essay();
                    r2.id = EssayUnitNetMan.getString(eMap, "id");
                    r2.titleEn = EssayUnitNetMan.getString(eMap, "titleEn");
                    r2.titleCn = EssayUnitNetMan.getString(eMap, "titleCn");
                    r2.imgUrl = EssayUnitNetMan.getString(eMap, "imgUrl");
                    r2.mp3Url = EssayUnitNetMan.decodeMp3Url(EssayUnitNetMan.getString(eMap, "mp3Url"));
                    r2.content = EssayUnitNetMan.decodeContent(EssayUnitNetMan.getString(eMap, "content"));
                    r2.tag = EssayUnitNetMan.getString(eMap, "tag");
                    r2.likeCount = EssayUnitNetMan.getInt(eMap, "likeCount");
                    r2.collectCount = EssayUnitNetMan.getInt(eMap, "collectCount");
                    Object fv = rootMap.get("faved");
                    // faved is true only when the value parses to 1, such as 1.0 or "1". A
                    // non-numeric value such as true throws, is caught below, and the whole essay
                    // is dropped.
                    r2.faved = (fv != null && (int) Double.parseDouble(String.valueOf(fv)) == 1);
                    // An essay with an empty id is discarded, and convert returns null.
                    if (r2.id.length() > 0) {
                        return r2;
                    }
                } catch (Exception ee) {
                    Log.w(TAG, "convert error: " + ee.getMessage());
                }
                return r1;
            }
        });
    }

    /**
     * onError receives either the server's event message or one of the fixed texts above.
     */
    public interface Callback {
        void onSuccess(Essay p1);

        void onError(String p1);
    }
}
