/*
 * Turns JSON text into FeedUnit objects or string lists using Gson's untyped map parsing, reading
 * one named array field from the root object. Parse errors are swallowed, so callers get an empty
 * or partial list instead of an exception. parseFeedUnit fills each unit field by field through
 * getString and getInt, which turn missing values into an empty string or zero. It recurses into
 * nested members and drops any entry whose digest is empty.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Gson helpers for feed-shaped payloads. */
public class FeedJson {

    @SuppressWarnings("unchecked")
    public static List<FeedUnit> parseFeedUnits(String payload, String dataField) {
        List<FeedUnit> out = new ArrayList<>();
        try {
            // Parsing into HashMap yields nested Maps, Lists, Strings, Doubles and Booleans; an
            // empty payload yields null, which is handled on the next line.
            Map<String, Object> root = new Gson().fromJson(payload, HashMap.class);
            if (root == null) return out;
            Object dataObj = root.get(dataField);
            if (!(dataObj instanceof List)) return out;
            List<Object> list = (List<Object>) dataObj;
            for (Object o : list) {
                // Array elements that are not JSON objects are skipped rather than failing the
                // whole list.
                if (!(o instanceof Map)) continue;
                FeedUnit u = parseFeedUnit((Map<String, Object>) o);
                if (u != null) out.add(u);
            }
        } catch (Exception ignored) {
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static List<String> parseStringList(String payload, String dataField) {
        List<String> out = new ArrayList<>();
        try {
            Map<String, Object> root = new Gson().fromJson(payload, HashMap.class);
            Object dataObj = root == null ? null : root.get(dataField);
            if (!(dataObj instanceof List)) return out;
            for (Object o : (List<Object>) dataObj) {
                // Null elements are dropped; numbers become text such as "5.0", because Gson reads
                // them as Double here.
                if (o != null) out.add(String.valueOf(o));
            }
        } catch (Exception ignored) {
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static FeedUnit parseFeedUnit(Map<String, Object> m) {
        if (m == null) return null;
        FeedUnit u = new FeedUnit();
        u.digest = getString(m, "digest");
        u.title = getString(m, "title");
        u.subtitle = getString(m, "subtitle");
        u.imgUrl = getString(m, "imgUrl");
        u.bannerImgUrl = getString(m, "bannerImgUrl");
        u.level = getString(m, "level");
        u.targetId = getString(m, "targetId");
        u.targetType = getString(m, "targetType");
        u.ids = getString(m, "ids");
        u.tags = getString(m, "tags");
        u.recFrom = getString(m, "recFrom");
        u.srcDigest = getString(m, "srcDigest");
        u.cefr = getString(m, "cefr");
        u.author = getString(m, "author");
        u.recReason = getString(m, "recReason");
        u.episodes = getInt(m, "episodes");
        u.words = getInt(m, "words");
        u.duration = getInt(m, "duration");
        u.hot = getInt(m, "hot");

        // Nested members follow the same rules, so a member without a digest is left out while its
        // parent is kept.
        Object membersObj = m.get("members");
        if (membersObj instanceof List) {
            for (Object o : (List<Object>) membersObj) {
                if (o instanceof Map) {
                    FeedUnit mu = parseFeedUnit((Map<String, Object>) o);
                    if (mu != null) u.members.add(mu);
                }
            }
        }
        // The digest is the only required field; without it the whole unit, including its members,
        // is discarded.
        return u.digest.length() > 0 ? u : null;
    }

    public static String getString(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v == null) return "";
        // Numeric JSON values come back as Double, so a number 5 is returned as "5.0".
        return String.valueOf(v);
    }

    public static int getInt(Map<String, Object> m, String key) {
        try {
            Object v = m == null ? null : m.get(key);
            if (v == null) return 0;
            // Parsing via double accepts both numbers and numeric strings. "12.9" gives 12, and a
            // non-numeric value such as "abc" returns 0 through the catch.
            double d = Double.parseDouble(String.valueOf(v));
            return (int) d;
        } catch (Exception ignored) {
            return 0;
        }
    }
}
