/*
 * Exposes the static MaterialDynamicColors.b as a Function over DynamicScheme, returning b's
 * result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 88 % 2;
        if (i != 0) {
            int i1 = (i * 39 ^ 0x3b) * 74 ^ 0x3c;
        }
        int i1 = 196 % 2;
        if (i1 != 0) {
            int i2 = (51 - i1) * 109 + 84 + 21;
        }
        // The cast throws ClassCastException for any argument that is neither a DynamicScheme nor
        // null.
        return MaterialDynamicColors.b((DynamicScheme) obj);
    }
}
