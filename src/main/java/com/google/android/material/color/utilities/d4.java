/*
 * Wraps the static MaterialDynamicColors.R1 as a Function taking a DynamicScheme and returning
 * R1's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 172 % 2;
        if (i != 0) {
            i += 112;
            int i1 = i + 39;
        }
        int i1 = 216 % 2;
        if (i1 != 0) {
            int i2 = 25 - i1 | 0x70;
        }
        // A wrong argument type throws ClassCastException here instead of reaching R1.
        return MaterialDynamicColors.R1((DynamicScheme) obj);
    }
}
