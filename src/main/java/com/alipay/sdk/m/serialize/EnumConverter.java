/*
 * Writes an enum as its constant name and restores it with Enum.valueOf, which throws
 * IllegalArgumentException for an unknown name.
 */
package com.alipay.sdk.m.serialize;

import java.lang.reflect.Type;

public final class EnumConverter implements Deserializer, Serializer {
    @Override
    public final boolean supports(Class<?> cls) {
        return Enum.class.isAssignableFrom(cls);
    }

    @Override
    public final Object toJson(Object target) {
        return ((Enum) target).name();
    }

    @Override
    public final Object deserialize(Object value, Type target) {
        return Enum.valueOf((Class) target, value.toString());
    }
}
