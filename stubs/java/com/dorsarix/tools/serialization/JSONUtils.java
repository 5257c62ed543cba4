package com.dorsarix.tools.serialization;

import com.dorsarix.tools.networking.SerializationName;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves (its tools library): fills an object's fields from a JSON object by name (or by
 * {@link SerializationName}); nested objects are filled the same way, or by their own
 * {@link JSONer#fromJson}.
 */
public class JSONUtils {

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(JSONObject json, JSONType<T> type, List<String> ignored) {
        if (json == null) {
            return null;
        }
        try {
            T target = (T) ((Class<?>) type.getType()).getDeclaredConstructor().newInstance();
            fill(json, target, ignored);
            return target;
        } catch (Exception e) {
            return null;
        }
    }

    public static void fromJson(JSONObject json, Object target, List<String> ignored) {
        if (json != null && target != null) {
            fill(json, target, ignored);
        }
    }

    private static void fill(JSONObject json, Object target, List<String> ignored) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                SerializationName sn = field.getAnnotation(SerializationName.class);
                String name = sn != null ? sn.value() : field.getName();
                if (!json.has(name) || (ignored != null && ignored.contains(name))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value(json, name, field.getType()));
                } catch (Exception ignoredField) {
                    // A field whose value does not fit its type keeps its value.
                }
            }
        }
    }

    private static Object value(JSONObject json, String name, Class<?> type) throws Exception {
        if (type == String.class) return json.optString(name);
        if (type == int.class || type == Integer.class) return json.getInt(name);
        if (type == long.class || type == Long.class) return json.getLong(name);
        if (type == boolean.class || type == Boolean.class) return json.getBoolean(name);
        if (type == double.class || type == Double.class) return json.getDouble(name);
        JSONObject nested = json.optJSONObject(name);
        if (nested == null) {
            return null;
        }
        Object o = type.getDeclaredConstructor().newInstance();
        if (o instanceof JSONer) {
            ((JSONer) o).fromJson(nested);
        } else {
            fill(nested, o, null);
        }
        return o;
    }
}
