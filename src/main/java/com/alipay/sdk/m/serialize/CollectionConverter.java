/*
 * Handles every Collection type. toJson copies each element's serialized form into a list in
 * iteration order. deserialize asks newCollection for a concrete collection that fits the declared
 * type, then adds each JSONArray item after converting it to the first type argument.
 */
package com.alipay.sdk.m.serialize;

import com.alipay.sdk.m.reflect.TypeUtils;

import org.json.alipay.JSONArray;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class CollectionConverter implements Deserializer, Serializer {
    @Override
    public final boolean supports(Class<?> cls) {
        return Collection.class.isAssignableFrom(cls);
    }

    @Override
    public final Object toJson(Object source) {
        List<Object> data = new ArrayList<>();
        for (Object item : (Iterable<?>) source) {
            data.add(JsonSerializer.toSerializable(item));
        }
        return data;
    }

    @Override
    public final Object deserialize(Object source, Type target) {
        // A non-array source gives null, so JsonDeserializer.convert goes on to the next
        // converter.
        if (!source.getClass().equals(JSONArray.class)) {
            return null;
        }
        Class<?> type = TypeUtils.getRawClass(target);
        JSONArray src = (JSONArray) source;
        Collection<Object> result = newCollection(type, target);
        // A raw type such as List with no type argument throws here, after the collection has
        // already been built.
        if (target instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) target).getActualTypeArguments();
            Type itemType = params[0];
            int len = src.length();
            for (int i = 0; i < len; i++) {
                result.add(JsonDeserializer.convert(src.a(i), itemType));
            }
            return result;
        }
        throw new IllegalArgumentException("Does not support the implement for generics.");
    }

    /**
     * The checks run in order, and the first concrete class assignable to the declared type wins.
     * List gets an ArrayList; Set and Collection get a HashSet; SortedSet gets a TreeSet.
     * AbstractCollection is caught first, or it too would get a HashSet.
     */
    public static Collection<Object> newCollection(Class<?> cls, Type type) {
        Collection<Object> instance;
        Type elementType = Object.class;
        if (cls == AbstractCollection.class) {
            instance = new ArrayList<>();
        } else if (cls.isAssignableFrom(HashSet.class)) {
            instance = new HashSet<>();
        } else if (cls.isAssignableFrom(LinkedHashSet.class)) {
            instance = new LinkedHashSet<>();
        } else if (cls.isAssignableFrom(TreeSet.class)) {
            instance = new TreeSet<>();
        } else if (cls.isAssignableFrom(ArrayList.class)) {
            instance = new ArrayList<>();
        } else if (cls.isAssignableFrom(EnumSet.class)) {
            // EnumSet needs its enum class, which only a parameterized type supplies; otherwise
            // noneOf receives Object.class.
            if (type instanceof ParameterizedType) {
                elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            instance = EnumSet.noneOf((Class) elementType);
        } else {
            try {
                // Any other concrete class, such as Vector, is built through its no-argument
                // constructor; interfaces such as Queue fail and throw IllegalArgumentException.
                return (Collection) cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + cls.getName());
            }
        }
        return instance;
    }
}
