/*
 * Wraps the static MaterialDynamicColors.j1 as a Function object over DynamicScheme arguments.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 210 % 2;
        if (i != 0) {
            int i1 = (i & 9 | 0x2a) * 58 ^ 0x17;
        }
        int i1 = 136 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x16) + 84;
        }
        // The cast throws ClassCastException unless the argument is a DynamicScheme or null.
        return MaterialDynamicColors.j1((DynamicScheme) obj);
    }
}
