/*
 * Provides a process-wide singleton that sends three follow-read requests through the inherited
 * request method: read count, read ranking, and saving a follow-read result. Each method builds a
 * URL that carries every argument in the query string, with string values passed through
 * encodeParam. It then hands request a converter that turns the JSON reply into the value
 * delivered to the listener. The converters catch parse errors and return a fallback value instead
 * of throwing.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.FollowReadRankWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FollowDataMan extends SuperDataMan {

    public static FollowDataMan instance;

    private FollowDataMan() {
    }

    /**
     * Null becomes an empty parameter value. URLEncoder writes spaces as '+' and a literal '+' as
     * %2B, so the replacement only touches spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
     */
    private String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is guaranteed by the spec on Android, but return "" rather
            // than throwing to stay safe at runtime.
            return "";
        }
    }

    /**
     * Every call takes the class lock, so two threads racing on first use still share one
     * instance.
     */
    public static FollowDataMan getInstance() {
        synchronized (FollowDataMan.class) {
            if (instance == null) {
                instance = new FollowDataMan();
            }
            return instance;
        }
    }

    public void loadReadCount(String videoDigest, long itemId,
                              final HttpModuleHandleListener listener) {
        // Numeric ids are appended as they are; only the string arguments need encoding.
        String url = "https://server.example/appserver/"
                + "api.s?h=FollowReadCountHandler&videoDigest="
                + encodeParam(videoDigest) + "&itemId=" + itemId;
        // The map stays empty because all parameters are already in the URL.
        Map<String, String> params = new HashMap<String, String>();
        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(json, HashMap.class);
                    Object code = map.get("code");
                    // Gson parses untyped JSON numbers as Double, so a numeric code of 200 reads
                    // as "200.0". The check accepts that or a string "200". Any other code, a
                    // missing total, or any exception yields 0.
                    if (code == null
                            || (!"200".equals(String.valueOf(code)) && !"200.0".equals(String
                            .valueOf(code)))) {
                        return 0;
                    }
                    Object total = map.get("total");
                    if (total == null) {
                        return 0;
                    }
                    // The total goes through its string form so that both numbers and numeric
                    // strings parse. For example, 12 becomes Double 12.0, then "12.0", then int
                    // 12, and a fraction such as 3.9 is truncated to 3.
                    double dv = Double.parseDouble(String.valueOf(total));
                    return (int) dv;
                } catch (Exception e) {
                    return 0;
                }
            }
        });
    }

    public void loadReadRank(String videoDigest, long itemId, String userId, int limit,
                             final HttpModuleHandleListener listener) {
        String url = "https://server.example/appserver/"
                + "api.s?h=FollowReadRankHandler&videoDigest="
                + encodeParam(videoDigest) + "&itemId=" + itemId
                + "&userId=" + encodeParam(userId) + "&limit=" + limit;
        Map<String, String> params = new HashMap<String, String>();
        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Gson gson = new Gson();
                    FollowReadRankWrapper wrapper = gson.fromJson(json,
                            FollowReadRankWrapper.class);
                    // The reply is bound to the typed wrapper, which reaches the listener only
                    // when its code is 200; otherwise the listener gets null.
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception e) {
                    return null;
                }
                return null;
            }
        });
    }

    public void saveFollowRead(String userId, String nickname, String avatarUrl,
                               String videoDigest, long itemId, String enText, int score,
                               String audioUrl, final HttpModuleHandleListener listener) {
        String url = "https://server.example/appserver/"
                + "api.s?h=FollowReadSaveHandler&userId=" + encodeParam(userId)
                + "&nickname=" + encodeParam(nickname)
                + "&avatarUrl=" + encodeParam(avatarUrl)
                + "&videoDigest=" + encodeParam(videoDigest)
                + "&itemId=" + itemId
                + "&enText=" + encodeParam(enText)
                + "&score=" + score
                + "&audioUrl=" + encodeParam(audioUrl);
        Map<String, String> params = new HashMap<String, String>();
        request(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(json, HashMap.class);
                    Object code = map.get("code");
                    if (code == null
                            || (!"200".equals(String.valueOf(code)) && !"200.0".equals(String
                            .valueOf(code)))) {
                        // Here a rejected reply yields null, unlike the 0 of loadReadCount, while
                        // an accepted reply without bestScore still yields 0. A bestScore of 87.0
                        // yields 87.
                        return null;
                    }
                    Object best = map.get("bestScore");
                    if (best == null) {
                        return 0;
                    }
                    double dv = Double.parseDouble(String.valueOf(best));
                    return (int) dv;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
