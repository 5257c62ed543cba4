/*
 * Wraps the static MaterialDynamicColors.W1 as a Function taking a DynamicScheme argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e5 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 62 % 2;
        if (i != 0) {
            int i1 = i & 0x41 | 0x5a;
        }
        int i1 = 2 % 2;
        if (i1 != 0) {
            int i2 = 24 - (i1 & 0x2a) * 95 & 0x50;
        }
        // The cast rejects other types with ClassCastException. Null reaches W1 unchanged.
        return MaterialDynamicColors.W1((DynamicScheme) obj);
    }
}
