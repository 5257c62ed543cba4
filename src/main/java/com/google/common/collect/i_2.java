/*
 * Applies a ToIntFunction to a value and returns the int result unchanged.
 */
package com.google.common.collect;

import java.util.function.ToIntFunction;

public final class i_2 {
    public static int a(ToIntFunction toIntFunction, Object t) {
        return toIntFunction.applyAsInt(t);
    }
}
