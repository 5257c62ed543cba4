/*
 * Keeps an in-memory map of backend configuration, filled by fetchConfigs and read through typed
 * getters that lock the same map. Until a fetch succeeds the map is empty, so every getter returns
 * its default. Callers that need remote values should check isLoaded or wait for the fetch
 * callback.
 */
package com.zenmeria.erguo;

import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Config manager (singleton).
 * Fetch configs from backend and cache in memory.
 */
public class ConfigDataMan extends SuperDataMan {

    public static final String TAG = "ConfigDataMan";
    public static ConfigDataMan instance;

    public final Map<String, String> configs = new HashMap<>();
    /**
     * Set to true only inside the lock after a successful parse and never reset, so a later failed
     * fetch keeps both the previous configs and this flag.
     */
    public boolean loaded = false;

    private ConfigDataMan() {
    }

    public static ConfigDataMan getInstance() {
        if (instance == null) {
            instance = new ConfigDataMan();
        }
        return instance;
    }

    /**
     * Get string config, return default if missing.
     */
    public String getString(String key, String defaultValue) {
        // A stored empty string is returned as-is; only an absent key yields the default.
        synchronized (configs) {
            String v = configs.get(key);
            return v != null ? v : defaultValue;
        }
    }

    /**
     * Get int config, return default if missing or invalid.
     */
    public int getInt(String key, int defaultValue) {
        String v = getString(key, null);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        try {
            // The value is trimmed before parsing, so " 42 " gives 42, while "4.2" or "abc" falls
            // back to the default.
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get long config, return default if missing or invalid.
     */
    public long getLong(String key, long defaultValue) {
        String v = getString(key, null);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get boolean config, return default if missing or unrecognized.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String v = getString(key, null);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        // Matching is case-insensitive after trimming. " TRUE " gives true and "Off" gives false;
        // anything else, such as "2", returns the default.
        v = v.trim().toLowerCase();
        if ("1".equals(v) || "true".equals(v) || "yes".equals(v) || "on".equals(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equals(v) || "no".equals(v) || "off".equals(v)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Get float config, return default if missing or invalid.
     */
    public float getFloat(String key, float defaultValue) {
        String v = getString(key, null);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(v.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Check whether config data is loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Refresh config data from backend.
     *
     * @param callback callback listener; can be null
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void fetchConfigs(final HttpModuleHandleListener callback) {
        List pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("method", "getConfigsByProduct"));
        sendRequest("https://server.example/appserver/api.s?h=ConfigHandler", pairs, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object o, Object o1) {
                try {
                    if (o1 instanceof String) {
                        JSONObject root = new JSONObject((String) o1);
                        // A code other than 200, a missing datas object or a non-string payload
                        // leaves the current map and loaded flag untouched.
                        if (root.optInt("code", -1) == 200) {
                            JSONObject datas = root.optJSONObject("datas");
                            if (datas != null) {
                                synchronized (configs) {
                                    // Clearing before refilling makes keys dropped on the server
                                    // disappear locally. Values are stored as strings, so a JSON
                                    // number 5 becomes "5" for the typed getters to parse.
                                    configs.clear();
                                    Iterator<String> it = datas.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        configs.put(key, datas.optString(key, ""));
                                    }
                                    loaded = true;
                                }
                                Log.i(TAG, "loaded " + configs.size() + " configs");
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "parse config response failed: " + e.getMessage());
                }
                // The caller's onResult runs whether or not parsing succeeded, so it must check
                // isLoaded to tell success from failure.
                if (callback != null) {
                    callback.onResult(o, o1);
                }
            }

            @Override
            public void onEvent(Object o, String s) {
                Log.w(TAG, "refresh failed: " + s);
                if (callback != null) {
                    callback.onEvent(o, s);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // The identity conversion hands the body text straight to onResult as o1, which is
                // why the parser checks for a String.
                return json;
            }
        });
    }

    /**
     * Get a copy of all raw configs.
     */
    public java.util.Map<String, String> getAllConfigs() {
        synchronized (configs) {
            // The copy is taken under the lock, so callers can iterate it without holding the
            // lock, and later refreshes do not change it.
            return new HashMap<>(configs);
        }
    }
}
