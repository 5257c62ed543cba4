package com.dorsarix.tools.serialization;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves (its tools library): names a target type, as {@code new JSONType<X>() {}}.
 */
public abstract class JSONType<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
