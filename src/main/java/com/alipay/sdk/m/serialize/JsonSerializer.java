/*
 * Turns Java objects into JSON text in two stages. toSerializable reduces a value to simple
 * values, lists and maps, using the first registered Serializer that accepts its class and returns
 * non-null. toJson then writes that result as a quoted string, a JSON array or a JSON object.
 */
package com.alipay.sdk.m.serialize;

import com.alipay.sdk.m.reflect.TypeUtils;

import org.json.alipay.JSONArray;
import org.json.alipay.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonSerializer {
    public static List<Serializer> serializers;

    static {
        // The same order as the deserializers except CustomDeserializer; BeanConverter stays last
        // because it accepts any class.
        serializers = new ArrayList();
        serializers.add(new SimpleConverter());
        serializers.add(new EnumConverter());
        serializers.add(new DateConverter());
        serializers.add(new MapConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new ArrayConverter());
        serializers.add(new BeanConverter());
    }

    public static String toJson(Object target) {
        if (target == null) {
            return null;
        }
        Object object = toSerializable(target);
        if (TypeUtils.isSimpleType(object.getClass())) {
            // Simple results are always quoted, so the number 5 becomes the JSON string "5".
            return JSONObject.quote(object.toString());
        }
        if (Collection.class.isAssignableFrom(object.getClass())) {
            // The cast to List holds for what ArrayConverter and CollectionConverter return, since
            // both build ArrayLists.
            return new JSONArray((List) object).toString();
        }
        if (Map.class.isAssignableFrom(object.getClass())) {
            // BeanConverter output takes this branch, since it always returns a TreeMap.
            return new JSONObject((Map) object).toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

    public static Object toSerializable(Object target) {
        if (target == null) {
            return null;
        }
        for (Serializer converter : serializers) {
            if (converter.supports(target.getClass())) {
                Object result = converter.toJson(target);
                if (result != null) {
                    return result;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + target.getClass());
    }
}
