/*
 * Adapts the static MaterialDynamicColors.w0 to the Function interface for DynamicScheme
 * arguments.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 192 % 2;
        if (i != 0) {
            int i1 = i & 0x25 ^ 0x58 ^ 0x5f;
        }
        int i1 = 112 % 2;
        if (i1 != 0) {
            int i2 = 104 - i1 & 0x12;
        }
        // The cast throws ClassCastException for non-DynamicScheme input before w0 runs.
        return MaterialDynamicColors.w0((DynamicScheme) obj);
    }
}
