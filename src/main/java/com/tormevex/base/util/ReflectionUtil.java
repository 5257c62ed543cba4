/*
 * Converts the Map and List trees that Gson builds from a JSON answer into beans of a given class.
 * toBean normalizes a map and lets Gson turn it into clz through a JSON tree. toList does the same
 * for each element under "datas". parseJsonObject parses a JSONObject into such a map and replaces
 * its "datas" with the bean list, and the remaining methods are other names for these calls.
 */
package com.tormevex.base.util;

import com.google.gson.Gson;
import com.tormevex.base.http.SuperDataMan;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the maps that Gson makes of a server answer into beans, matching keys to field names.
 * A list answer carries its items under "datas".
 */
public class ReflectionUtil {

    public static final Gson gson = new Gson();

    /** The items under "datas" as beans; null for a null map, empty when there is no list. */
    public static <T> List<T> toList(Class<T> clz, Map map) {
        if (map == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        Object datas = map.get("datas");
        if (datas instanceof List) {
            // Map elements become beans, elements already of type clz are kept, and anything else
            // is dropped.
            for (Object item : (List) datas) {
                if (item instanceof Map) {
                    list.add(toBean(clz, (Map) item));
                } else if (clz.isInstance(item)) {
                    list.add(clz.cast(item));
                }
            }
        }
        return list;
    }

    public static <T> List<T> fromMap(Class<T> clz, Map map) {
        return toList(clz, map);
    }

    public static <T> List<T> mapToList(Class<T> clz, Map map) {
        return toList(clz, map);
    }

    /** One bean from one map; null for a null map. */
    public static <T> T toBean(Class<T> clz, Map map) {
        if (map == null) {
            return null;
        }
        // Going through a JSON tree lets Gson match keys to field names and convert types the same
        // way it does for text.
        return gson.fromJson(gson.toJsonTree(normalize(map)), clz);
    }

    public static <T> T mapToBean(Class<T> clz, Map map) {
        return toBean(clz, map);
    }

    /** The object's keys as a map, its "datas" array as beans of clz. */
    public static Map parseJsonObject(Class clz, JSONObject json) {
        // Parsed this way, Gson turns nested objects into maps and arrays into lists, with every
        // number a Double.
        Map<String, Object> map = gson.fromJson(json.toString(), HashMap.class);
        if (map.get("datas") instanceof List) {
            map.put("datas", toList(clz, map));
        }
        return map;
    }

    /** Form pairs from a map, a list of pairs or a bean's fields. */
    public static List<NameValuePair> toNameValuePairs(Object data) {
        return SuperDataMan.toPairs(data);
    }

    /** Gson reads every JSON number as a double: whole ones go back to long, so "5" stays "5" in a String field. */
    public static Object normalize(Object value) {
        // NaN fails the comparison and infinities are excluded, so both stay Double; 5.0 becomes 5
        // while 2.5 is kept.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map) {
            // Maps and lists are rebuilt rather than changed in place, and a LinkedHashMap keeps
            // the key order.
            Map<Object, Object> out = new LinkedHashMap<>();
            for (Object e : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                out.put(entry.getKey(), normalize(entry.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List) value) {
                out.add(normalize(o));
            }
            return out;
        }
        return value;
    }
}
