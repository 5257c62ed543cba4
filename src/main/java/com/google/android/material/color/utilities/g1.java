/*
 * Exposes the static MaterialDynamicColors.k1 as a Function over DynamicScheme arguments.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 42 % 2;
        if (i != 0) {
            int i1 = 85 - (i | 0x59) | 0x27 | 1;
        }
        int i1 = 126 % 2;
        if (i1 != 0) {
            int i2 = i1 | 0x56 | 0x5c;
        }
        // The argument must be a DynamicScheme or null, or the cast throws ClassCastException.
        return MaterialDynamicColors.k1((DynamicScheme) obj);
    }
}
