/*
 * Sends usage statistics events to the server's StatisticsEngAppLogHandler endpoint through the
 * post method inherited from SuperDataMan, with one shared instance handed out by getInstance.
 * Each report method builds form pairs whose values are UTF-8 URL-encoded: a method name of
 * addEngAppLog or addEngAppLogAsync, a key, and then a keyName, a statValue or caller-supplied
 * pairs. Every call passes a listener whose callbacks do nothing and a converter that returns the
 * raw response text, so callers never learn whether a report arrived.
 */
package com.tormevex.base.http;

import com.tormevex.appupdate.URLS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatDataMan extends SuperDataMan {

    /**
     * Set once by getInstance; being public and non-final, it can also be read or replaced
     * directly by any code.
     */
    public static StatDataMan instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private StatDataMan() {

    }

    /**
     * The null check, creation and read all happen while holding the class lock, so threads racing
     * on the first call all receive the same object; every later call still takes the lock.
     */
    public static StatDataMan getInstance() {
        StatDataMan result;
        synchronized (StatDataMan.class) {
            if(instance == null){
                StatDataMan statDataMan = new StatDataMan();
                instance = statDataMan;
            }
            result = instance;
        }

        return result;
    }

    /**
     * Both key and keyName must be non-null, because URLEncoder.encode throws NullPointerException
     * for a null string.
     */
    public void reportEngAppLog(String key, String keyName) {
        String url = URLS.TATAERAAPI_URL + "h=StatisticsEngAppLogHandler";

        List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run; if it did, the pairs added before the failure would still be posted.
        try {
            pairlist.add(new BasicNameValuePair("method", URLEncoder
                    .encode("addEngAppLog", "utf-8")));
            pairlist.add(new BasicNameValuePair("key", URLEncoder.encode(key, "utf-8")));
            pairlist.add(new BasicNameValuePair("keyName", URLEncoder.encode(keyName, "utf-8")));

        } catch (UnsupportedEncodingException e) {
        }

        // The empty callbacks and the pass-through converter make this fire-and-forget: the
        // response text is produced but nothing reads it.
        post(url, pairlist, new
                HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String s) {

                    }

                    @Override
                    public void onResult(Object o, Object o1) {

                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        return s;
                    }
                });

    }

    /**
     * Unlike reportEngAppLog, any null argument is sent as the literal text null instead of
     * failing, e.g. key "share", keyName null, statValue "3" posts key=share, keyName=null,
     * statValue=3.
     */
    public void reportEngAppLogWithValue(String key, String keyName, String statValue) {

        String url = URLS.TATAERAAPI_URL + "h=StatisticsEngAppLogHandler";

        List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        try {
            pairlist.add(new BasicNameValuePair("method", URLEncoder
                    .encode("addEngAppLog", "utf-8")));
            pairlist.add(new BasicNameValuePair("key", key == null ? URLEncoder
                    .encode("null", "utf-8") : URLEncoder
                    .encode(key, "utf-8")));
            pairlist.add(new BasicNameValuePair("keyName", keyName == null ? URLEncoder
                    .encode("null", "utf-8") : URLEncoder.encode(keyName, "utf-8")));
            pairlist.add(new BasicNameValuePair("statValue", statValue == null ? URLEncoder
                    .encode("null", "utf-8") : URLEncoder.encode(statValue, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        post(url, pairlist, new
                HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String s) {

                    }

                    @Override
                    public void onResult(Object o, Object o1) {

                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        return s;
                    }
                });

    }

    /**
     * key must be non-null; values may be null or empty.
     */
    public void reportEngAppLogWithParams(String key, Map<String, String> values) {

        String url = URLS.TATAERAAPI_URL + "h=StatisticsEngAppLogHandler";

        List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        try {
            pairlist.add(new BasicNameValuePair("method", URLEncoder
                    .encode("addEngAppLog", "utf-8")));
            pairlist.add(new BasicNameValuePair("key", URLEncoder.encode(key, "utf-8")));
            // With a null or empty map only method and key are sent, and no keyName pair at all.
            if (values != null && values.size() > 0) {
                // keyName defaults to key when the map lacks one, e.g. key "open" with
                // {"page":"home"} sends method, key=open, keyName=open, page=home.
                if (!values.containsKey("keyName")) {
                    pairlist.add(
                            new BasicNameValuePair("keyName", URLEncoder.encode(key, "utf-8")));

                }

                // Map keys become parameter names without encoding while their values are encoded;
                // entries with a null key or value are skipped. A map entry named key or method
                // adds a second pair with that name rather than replacing the first, and pair
                // order follows the map's iteration order.
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (entry != null && entry.getKey() != null &&
                            entry.getValue() != null) {
                        pairlist.add(
                                new BasicNameValuePair(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8")));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
        }

        post(url, pairlist, new
                HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String s) {

                    }

                    @Override
                    public void onResult(Object o, Object o1) {

                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        return s;
                    }
                });
    }

    /**
     * Same pairs as reportEngAppLog but with method addEngAppLogAsync; key and keyName must be
     * non-null.
     */
    public void reportEngAppLogAsync(String key, String keyName) {
        String url = URLS.TATAERAAPI_URL + "h=StatisticsEngAppLogHandler";

        List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        try {
            pairlist.add(new BasicNameValuePair("method", URLEncoder
                    .encode("addEngAppLogAsync", "utf-8")));
            pairlist.add(new BasicNameValuePair("key", URLEncoder.encode(key, "utf-8")));
            pairlist.add(new BasicNameValuePair("keyName", URLEncoder.encode(keyName, "utf-8")));

        } catch (UnsupportedEncodingException e) {
        }

        post(url, pairlist, new
                HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String s) {

                    }

                    @Override
                    public void onResult(Object o, Object o1) {

                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        return s;
                    }
                });

    }

    /**
     * Unlike reportEngAppLogWithValue there is no null substitution here, so key, keyName and
     * statValue must all be non-null.
     */
    public void reportEngAppLogAsyncWithValue
            (String key, String keyName, String statValue) {

        String url = URLS.TATAERAAPI_URL + "h=StatisticsEngAppLogHandler";

        List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        try {
            pairlist.add(new BasicNameValuePair("method", URLEncoder
                    .encode("addEngAppLogAsync", "utf-8")));
            pairlist.add(new BasicNameValuePair("key", URLEncoder.encode(key, "utf-8")));
            pairlist.add(new BasicNameValuePair("keyName", URLEncoder.encode(keyName, "utf-8")));
            pairlist.add(new BasicNameValuePair("statValue", URLEncoder.encode(statValue, "utf-8")));

        } catch (UnsupportedEncodingException e) {
        }

        post(url, pairlist, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String s) {

            }

            @Override
            public void onResult(Object o, Object o1) {

            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                return s;
            }
        });

    }

    /**
     * Mirrors reportEngAppLogWithParams with method addEngAppLogAsync, including the keyName
     * default, the null-entry skipping and the empty-map case.
     */
    public void reportEngAppLogAsyncWithParams(String key, Map<String, String> values) {
        String url = URLS.TATAERAAPI_URL + "h=StatisticsEngAppLogHandler";

        List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        try {
            pairlist.add(new BasicNameValuePair("method", URLEncoder
                    .encode("addEngAppLogAsync", "utf-8")));
            pairlist.add(new BasicNameValuePair("key", URLEncoder.encode(key, "utf-8")));
            if (values != null && values.size() > 0) {
                if (!values.containsKey("keyName")) {
                    pairlist.add(new BasicNameValuePair("keyName", URLEncoder.encode(key, "utf-8")));
                }

                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (entry != null && entry.getKey() != null &&
                            entry.getValue() != null) {
                        pairlist.add(new BasicNameValuePair(
                                entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8")));
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
        }

        post(url, pairlist, new
                HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String s) {

                    }

                    @Override
                    public void onResult(Object o, Object o1) {

                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String s) {
                        return s;
                    }
                });
    }
}
