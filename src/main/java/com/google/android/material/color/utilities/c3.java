/*
 * Wraps the static MaterialDynamicColors.a0 as a Function, so it can be applied to a DynamicScheme
 * like any function object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 118 % 2;
        if (i != 0) {
            i += 2;
            int i1 = (i + 99 & 0xa) * 118;
        }
        int i1 = 130 % 2;
        if (i1 != 0) {
            int i2 = (i1 * 46 & 0x70) + 74 | 0x1a;
        }
        // The argument must be a DynamicScheme or null. Any other type fails the cast with
        // ClassCastException.
        return MaterialDynamicColors.a0((DynamicScheme) obj);
    }
}
