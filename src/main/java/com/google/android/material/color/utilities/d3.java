/*
 * Adapts the static MaterialDynamicColors.d2 to Function, mapping a DynamicScheme to d2's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 142 % 2;
        if (i != 0) {
            int i1 = (i | 0x5e) + 46;
        }
        int i1 = 2 % 2;
        if (i1 != 0) {
            int i2 = 64 - i1 & 0x3c & 0x35;
        }
        // The cast admits only DynamicScheme or null. Other types throw ClassCastException.
        return MaterialDynamicColors.d2((DynamicScheme) obj);
    }
}
