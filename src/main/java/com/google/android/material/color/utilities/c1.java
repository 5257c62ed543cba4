/*
 * Exposes the static MaterialDynamicColors.l1 as a Function over DynamicScheme arguments,
 * returning l1's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 34 % 2;
        if (i != 0) {
            int i1 = (i * 107 * 74 ^ 0x3f) + 72;
        }
        int i1 = 164 % 2;
        if (i1 != 0) {
            int i2 = 4 - (28 - (98 - (i1 ^ 0x57)));
        }
        // The cast throws ClassCastException when the argument is not a DynamicScheme.
        return MaterialDynamicColors.l1((DynamicScheme) obj);
    }
}
