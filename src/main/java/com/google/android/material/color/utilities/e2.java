/*
 * Presents the static MaterialDynamicColors.J0 as a Function that maps a DynamicScheme to J0's
 * result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 156 % 2;
        if (i != 0) {
            int i1 = (65 - i) * 35 & 0x10 | 0x28;
        }
        int i1 = 36 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x39) * 91 + 21;
        }
        // Only DynamicScheme or null passes this cast. Any other type throws ClassCastException.
        return MaterialDynamicColors.J0((DynamicScheme) obj);
    }
}
