/*
 * Gives data managers two things: typed access to the app's preferences, and form POST requests
 * whose host is swapped for the configured server. Reads go through getAll, and writes go through
 * savePref, which picks the editor method from the value's runtime type; the many put and save
 * names all end there. A request runs execute on the shared thread pool, converts the body and
 * posts the outcome to the main thread. Preferences need ETApplication.init first, since the store
 * is opened from its context.
 */
package com.tormevex.base.http;

import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETLog;
import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of every data manager: the app's preference store and its requests to the server.
 * A request is a form POST sent through {@link HttpClient}; the body is turned into a result by
 * the caller's {@link IHttpJsonConvert} and handed to the listener on the main thread.
 */
public class SuperDataMan {

    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";
    /** Key of the youth (under 14) answer given at first start. */
    public static final String YOUTH_ANSWER = "youth_is_u14";

    /**
     * The app's one server setting: every request's host is replaced by this base, so the
     * *.example hosts the code names reach the server set by the system property erguo.server.
     */
    public static final String SERVER_PROPERTY = "erguo.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /**
     * A cached pool starts a new thread whenever none is idle, so many requests at once run in
     * parallel rather than queue.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        // Read on every call, so a change to the property takes effect with the next request.
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? base + "/" : base + url.substring(path);
    }

    // ---- preferences ----

    public static SharedPreferences prefs() {
        return SharedPreferencesHelper.getAppPreferences(ETApplication.getContext());
    }

    public static SharedPreferences adPrefs() {
        return SharedPreferencesHelper.getAdsPreferences(ETApplication.getContext());
    }

    /** Reads a value of the default's type; a missing key, or one of another type, gives the default. */
    @SuppressWarnings("unchecked")
    public static <T> T getPref(String key, T defValue) {
        Object v = prefs().getAll().get(key);
        // The type must match exactly: a value stored with putLong and read with getPref(key, 0)
        // returns 0, because a Long is not an Integer. A null default skips the check and returns
        // whatever is stored.
        if (v == null || (defValue != null && !defValue.getClass().isInstance(v))) {
            return defValue;
        }
        return (T) v;
    }

    public static void savePref(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // Null removes the key, so later reads give the caller's default.
            editor.remove(key);
        } else {
            // Anything else, Double and beans included, is stored as its String form, so a Double
            // saved here and read with getPref(key, 0.0) gives the default.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory store at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * The aliases below all end in savePref, and the stored type comes from the boxed value:
     * putInt stores an int, and putString with null removes the key.
     */
    public static void setPref(String key, Object value) {
        savePref(key, value);
    }

    public static void putPref(String key, String value) {
        savePref(key, value);
    }

    public static void putString(String key, String value) {
        savePref(key, value);
    }

    public static void saveString(String key, String value) {
        savePref(key, value);
    }

    public static void savePrefString(String key, String value) {
        savePref(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        savePref(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        savePref(key, value);
    }

    public static void savePrefBoolean(String key, boolean value) {
        savePref(key, value);
    }

    public static void putInt(String key, int value) {
        savePref(key, value);
    }

    public static void savePrefInt(String key, int value) {
        savePref(key, value);
    }

    public static void putLong(String key, long value) {
        savePref(key, value);
    }

    public static String getAdSdkPref(String key, String defValue) {
        // Reads the separate ads store directly; a value there that is not a String makes
        // getString throw ClassCastException.
        return adPrefs().getString(key, defValue);
    }

    public static void setAdSdkPref(String key, String value) {
        adPrefs().edit().putString(key, value).apply();
    }

    /** The first-start agreement was accepted (the splash stops showing it). */
    public static boolean isPrivacyAgreementAccepted() {
        // The flag defaults to true, so a fresh install counts as not accepted until something
        // stores false.
        return !getPref("isShowAgreement", true);
    }

    /** Whether the youth question of the first start has been answered. */
    public static boolean isYouthAnswered() {
        // contains, unlike getPref, counts a stored false as answered.
        return prefs().contains(YOUTH_ANSWER);
    }

    /** Stores the answer to the youth question; the answer also sets youth mode. */
    public static boolean saveYouthAnswer(boolean isU14) {
        // commit writes synchronously and reports success; the && skips setting youth mode when
        // the answer failed to save, and the result is false if either write fails.
        return prefs().edit().putBoolean(YOUTH_ANSWER, isU14).commit() && setYouth(isU14);
    }

    public static boolean isYouth() {
        return getPref("youth_mode", false);
    }

    public static boolean setYouth(boolean enabled) {
        return prefs().edit().putBoolean("youth_mode", enabled).commit();
    }

    // ---- requests ----

    /** Adds the parameters every request carries. */
    public static void addCommonParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("product", UserConfig.product));
        params.add(new BasicNameValuePair("channel", UserConfig.channel));
        params.add(new BasicNameValuePair("version", UserConfig.version));
        String login = getPref("login_user_v2", "");
        // Sent only for a non-empty stored login; a non-String value stored there also reads as ""
        // and is left out.
        if (login.length() > 0) {
            params.add(new BasicNameValuePair("login_user", login));
        }
    }

    /** The parameters of {@link #addCommonParams}, put into a map. */
    public static void addBaseParams(Map<String, Object> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        addCommonParams(pairs);
        for (NameValuePair p : pairs) {
            // The common keys overwrite any the caller's map already holds.
            params.put(p.getName(), p.getValue());
        }
    }

    /** Form pairs from a map, a list of pairs, or the exposed fields of a bean. */
    @SuppressWarnings("unchecked")
    public static List<NameValuePair> toPairs(Object params) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (params instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) params).entrySet()) {
                // Entries with a null key or value are skipped.
                if (e.getKey() != null && e.getValue() != null) {
                    pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                }
            }
        } else if (params instanceof List) {
            for (Object o : (List<Object>) params) {
                // Anything in the list that is not a NameValuePair is dropped.
                if (o instanceof NameValuePair) {
                    pairs.add((NameValuePair) o);
                }
            }
        } else if (params != null) {
            String json = ETMan.getInstance().getGson().toJson(params);
            Map<String, Object> map = ETMan.getInstance().getGson().fromJson(json, Map.class);
            if (map != null) {
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    Object v = e.getValue();
                    // Gson reads every number back as a Double, so whole values are turned into
                    // longs: 3 is sent as "3", not "3.0", while 2.5 stays "2.5".
                    if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                        v = ((Double) v).longValue();
                    }
                    if (v != null) {
                        pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(v)));
                    }
                }
            }
        }
        return pairs;
    }

    /** Sends the request and returns the body, or throws on a transport error or a non-2xx status. */
    public static String execute(String url, Object params) throws Exception {
        List<NameValuePair> pairs = toPairs(params);
        // The common parameters are appended after the caller's; a key present in both is sent
        // twice.
        addCommonParams(pairs);
        AndroidHttpClient client = HttpClient.newDefaultClient();
        try {
            HttpPost post = new HttpPost(resolveUrl(url));
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            // The body is read before the status check, so an error response is consumed too; it
            // is decoded as UTF-8.
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (status < 200 || status >= 300) {
                // For example, a 404 throws "http 404", while a 204 with no entity returns "".
                throw new Exception("http " + status);
            }
            return body;
        } finally {
            client.close();
        }
    }

    /**
     * Sends in the background; on the main thread the listener gets onResult(this, converted) or,
     * on an error or a null conversion, onEvent(this, message).
     */
    public void request(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        executor.execute(() -> {
            Object result;
            String error = null;
            try {
                String body = execute(url, params);
                // Without a converter the raw body string is the result.
                result = convert != null ? convert.convert(body) : body;
                if (result == null) {
                    error = "result is null";
                }
            } catch (Exception e) {
                ETLog.error("request failed: " + url, e);
                result = null;
                // getMessage may be null; String.valueOf turns it into "null", so the listener
                // still gets onEvent.
                error = String.valueOf(e.getMessage());
            }
            if (listener == null) {
                // With no listener the request still runs and only the outcome is dropped.
                return;
            }
            final Object done = result;
            final String message = error;
            mainHandler.post(() -> {
                if (message != null) {
                    listener.onEvent(SuperDataMan.this, message);
                } else {
                    listener.onResult(SuperDataMan.this, done);
                }
            });
        });
    }

    /**
     * This and the methods below forward unchanged to request; the name changes neither the
     * method, the encoding nor the parsing.
     */
    public void sendRequest(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        request(url, params, listener, convert);
    }

    public void post(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        request(url, params, listener, convert);
    }

    public void requestJson(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        request(url, params, listener, convert);
    }

    public void requestData(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        request(url, params, listener, convert);
    }

    public void requestWithPairs(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        request(url, params, listener, convert);
    }

    public void requestModule(String url, Object params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        request(url, params, listener, convert);
    }
}
