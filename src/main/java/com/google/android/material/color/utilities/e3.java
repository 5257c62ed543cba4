/*
 * Adapts the static MaterialDynamicColors.d1 to Function, so callers can map a DynamicScheme
 * through it without naming d1.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 174 % 2;
        if (i != 0) {
            int i1 = 63 - (i & 1) + 104;
        }
        int i1 = 24 % 2;
        if (i1 != 0) {
            int i2 = 37 - (91 - i1 | 0x6c) ^ 0x4d;
        }
        // A non-DynamicScheme argument throws ClassCastException before d1 runs.
        return MaterialDynamicColors.d1((DynamicScheme) obj);
    }
}
