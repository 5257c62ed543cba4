/*
 * Captures a MaterialDynamicColors instance and passes it, with each DynamicScheme given to apply,
 * to the static MaterialDynamicColors.J1.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f4 implements Function {
    /**
     * Final and fixed at construction. J1 sees this same reference on every call, null included.
     */
    public final MaterialDynamicColors a;

    public f4(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 170 % 2;
        if (i != 0) {
            int i1 = i & 0x6a | 8;
        }
        int i1 = 212 % 2;
        if (i1 != 0) {
            int i2 = i1 ^ 0x42 ^ 0x63;
        }
        // A non-DynamicScheme argument throws ClassCastException before J1 runs.
        return MaterialDynamicColors.J1(this.a, (DynamicScheme) obj);
    }
}
