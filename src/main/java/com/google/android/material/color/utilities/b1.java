/*
 * Adapts the static MaterialDynamicColors.o1 to Function, so it can be applied to a DynamicScheme
 * like any other function object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 140 % 2;
        if (i != 0) {
            int i1 = 6 - (i * 74 ^ 0x56);
        }
        int i1 = 50 % 2;
        if (i1 != 0) {
            i1 += 35;
            int i2 = i1 * 30;
        }
        // The Object argument must be a DynamicScheme or null, or the cast throws
        // ClassCastException.
        return MaterialDynamicColors.o1((DynamicScheme) obj);
    }
}
