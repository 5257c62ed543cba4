/*
 * Writes a Date as its epoch milliseconds and reads it back; deserialize expects the source to be
 * a Long.
 */
package com.alipay.sdk.m.serialize;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements Deserializer, Serializer {
    @Override
    public final boolean supports(Class<?> cls) {
        return Date.class.isAssignableFrom(cls);
    }

    @Override
    public final Object toJson(Object target) {
        return ((Date) target).getTime();
    }

    @Override
    public final Object deserialize(Object source, Type type) {
        return new Date(((Long) source).longValue());
    }
}
