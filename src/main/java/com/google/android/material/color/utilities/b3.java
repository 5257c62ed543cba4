/*
 * Wraps the static MaterialDynamicColors.B1 as a Function, so a DynamicScheme can be mapped
 * through it without naming B1.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 104 % 2;
        if (i != 0) {
            int i1 = (i | 0x52) & 0x13;
        }
        int i1 = 178 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x45 | 0x6f) + 11 & 0x36;
        }
        // Non-DynamicScheme input throws ClassCastException at this cast, and null reaches B1
        // unchanged.
        return MaterialDynamicColors.B1((DynamicScheme) obj);
    }
}
