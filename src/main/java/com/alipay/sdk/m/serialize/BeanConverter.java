/*
 * The catch-all converter for objects. toJson walks the class and each of its superclasses up to
 * Object, putting every non-static, non-null field value into a map keyed by field name.
 * deserialize builds an instance with the no-argument constructor and sets each field whose name
 * appears in the JSONObject. Nested values go back through JsonSerializer and JsonDeserializer, so
 * beans may hold arrays, collections, maps or other beans. Reflection errors are rethrown
 * unchanged by sneakyThrow.
 */
package com.alipay.sdk.m.serialize;

import org.json.alipay.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class BeanConverter implements Deserializer, Serializer {
    @Override
    public final boolean supports(Class<?> cls) {
        // Accepts every class, so it must stay last in both converter lists or it would take over
        // types that other converters handle.
        return true;
    }

    @Override
    public final Object toJson(Object target) {
        try {
            Object result;
            // TreeMap sorts the keys, so the output lists fields by name, not in declaration
            // order.
            Map value = new TreeMap();
            Class cls = target.getClass();
            while (true) {
                Field[] fields = cls.getDeclaredFields();
                // Checked before the fields are used, so Object's own fields are never read and
                // the loop ends there.
                if (cls.equals(Object.class)) {
                    return value;
                }
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        // this$0 is the hidden reference an inner class holds to its enclosing
                        // instance; skipping it keeps the outer object out of the output.
                        if (field == null || "this$0".equals(field.getName())
                                || Modifier.isStatic(field.getModifiers())) {
                            continue;
                        } else {
                            boolean flag = field.isAccessible();
                            field.setAccessible(true);
                            Object temp = field.get(target);
                            if (temp != null) {
                                field.setAccessible(flag);
                                result = JsonSerializer.toSerializable(temp);
                            } else {
                                result = null;
                            }
                        }
                        if (result != null) {
                            // Subclass fields are read first, so a superclass field with the same
                            // name overwrites the subclass value under that key.
                            value.put(field.getName(), result);
                        }
                    }
                }
                cls = cls.getSuperclass();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object deserialize(Object source, Type target) {
        try {
            if (!source.getClass().equals(JSONObject.class)) {
                return null;
            }
            JSONObject src = (JSONObject) source;
            Class cls = (Class) target;
            // The class needs a no-argument constructor it can reach; otherwise newInstance throws
            // and the error goes out through sneakyThrow.
            Object target2 = cls.newInstance();
            for (; !cls.equals(Object.class); cls = cls.getSuperclass()) {
                Field[] fields = cls.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        Type fieldType = field.getGenericType();
                        // Fields missing from the JSON keep their constructor values; a name
                        // declared in both a subclass and a superclass sets both fields.
                        if (src.has(fieldName) && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            // The generic field type is passed on, so a List<String> field gets
                            // its items converted as String.
                            field.set(target2, JsonDeserializer.convert(src.a(fieldName), fieldType));
                        }
                    }
                }
            }
            return target2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
