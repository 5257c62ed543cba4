/*
 * Exposes the static MaterialDynamicColors.E as a Function, so a DynamicScheme can be mapped
 * through it generically.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 182 % 2;
        if (i != 0) {
            i += 6;
            int i1 = i | 0x47;
        }
        int i1 = 98 % 2;
        if (i1 != 0) {
            int i2 = (i1 * 16 * 86 ^ 0x41) & 0x2e;
        }
        // A wrong argument type fails this cast with ClassCastException instead of reaching E.
        return MaterialDynamicColors.E((DynamicScheme) obj);
    }
}
