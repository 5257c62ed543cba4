/*
 * Exposes the static MaterialDynamicColors.h0 as a Function, so a DynamicScheme can be mapped
 * through it generically.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d5 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 112 % 2;
        if (i != 0) {
            int i1 = i | 0xe | 0x5d;
        }
        int i1 = 34 % 2;
        if (i1 != 0) {
            i1 += 21;
            int i2 = (i1 | 0x78) * 52 | 0x1a;
        }
        // The argument is cast first. Anything other than a DynamicScheme or null throws
        // ClassCastException.
        return MaterialDynamicColors.h0((DynamicScheme) obj);
    }
}
