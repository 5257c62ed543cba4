/*
 * Parses JSON text and converts the parsed value to a requested Java type. parse chooses
 * JSONArray, JSONObject or the plain string from the brackets of the trimmed text. convert hands
 * the value to each registered Deserializer whose supports accepts the type's raw class and
 * returns the first non-null result.
 */
package com.alipay.sdk.m.serialize;

import com.alipay.sdk.m.reflect.TypeUtils;

import org.json.alipay.JSONArray;
import org.json.alipay.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonDeserializer {
    public static List<Deserializer> converters;

    static {
        // Order sets priority: the specific converters come first and BeanConverter, which accepts
        // any class, comes last.
        converters = new ArrayList<>();
        converters.add(new SimpleConverter());
        converters.add(new EnumConverter());
        converters.add(new DateConverter());
        converters.add(new MapConverter());
        converters.add(new CustomDeserializer());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new BeanConverter());
    }

    public static final Object parse(String jsonStr, Type type) {
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }
        String jsonStr2 = jsonStr.trim();
        // For example, " [1,2] " is trimmed and parsed as a JSONArray, while "abc" matches neither
        // bracket pair and goes to the converters as a string.
        if (jsonStr2.startsWith("[") && jsonStr2.endsWith("]")) {
            return convert(new JSONArray(jsonStr2), type);
        }
        if (jsonStr2.startsWith("{") && jsonStr2.endsWith("}")) {
            return convert(new JSONObject(jsonStr2), type);
        }
        return convert(jsonStr2, type);
    }

    public static final <T> T convert(Object source, Type type) {
        for (Deserializer converter : converters) {
            if (converter.supports(TypeUtils.getRawClass(type))) {
                Object result = converter.deserialize(source, type);
                if (result != null) {
                    return (T) result;
                }
            }
        }
        // Null means no converter accepted the type or every one that did returned null.
        return null;
    }
}
