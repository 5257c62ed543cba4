/*
 * Converts Java arrays to and from JSON. toJson reads each element reflectively and passes it
 * through JsonSerializer into a list. deserialize builds a new array of the declared component
 * type from a JSONArray and converts each item through JsonDeserializer.
 */
package com.alipay.sdk.m.serialize;

import org.json.alipay.JSONArray;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayConverter implements Deserializer, Serializer {
    @Override
    public final boolean supports(Class<?> cls) {
        return cls.isArray();
    }

    @Override
    public final Object toJson(Object target) {
        // Arrays of reference or primitive types are read reflectively. Each element is serialized recursively
        // into a list.
        int length = Array.getLength(target);
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            data.add(JsonSerializer.toSerializable(Array.get(target, i)));
        }
        return data;
    }

    @Override
    public final Object deserialize(Object source, Type type) {
        // Returning null for any other source lets JsonDeserializer.convert go on to the next
        // converter.
        if (!source.getClass().equals(JSONArray.class)) {
            return null;
        }
        JSONArray src = (JSONArray) source;
        // Types such as T[] or List<String>[] have no Class component type to build, so they throw
        // instead.
        if (!(type instanceof GenericArrayType)) {
            Class itemType = ((Class) type).getComponentType();
            int len = src.length();
            // Array.newInstance also builds primitive arrays: an int[] target with 3 items gives
            // new int[3], and Array.set unboxes each converted value into it.
            Object result = Array.newInstance(itemType, len);
            for (int i = 0; i < len; i++) {
                Array.set(result, i, JsonDeserializer.convert(src.a(i), itemType));
            }
            return result;
        }
        throw new IllegalArgumentException("Does not support generic array!");
    }
}
