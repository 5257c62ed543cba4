/*
 * Adapts the static MaterialDynamicColors.N to Function, mapping a DynamicScheme to N's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 50 % 2;
        if (i != 0) {
            int i1 = (i & 0x38) * 98 * 112;
        }
        int i1 = 190 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x1b ^ 0x4c) * 41;
        }
        // Only DynamicScheme or null passes this cast. Other types throw ClassCastException.
        return MaterialDynamicColors.N((DynamicScheme) obj);
    }
}
