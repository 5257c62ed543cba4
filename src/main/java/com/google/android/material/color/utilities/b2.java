/*
 * Presents MaterialDynamicColors.b1 as a Function that takes a DynamicScheme and returns b1's
 * result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 156 % 2;
        if (i != 0) {
            int i1 = 90 - (97 - i);
        }
        int i1 = 76 % 2;
        if (i1 != 0) {
            int i2 = 93 - i1 ^ 0xa | 0x55;
        }
        // The cast is the only step between the caller and b1. A wrong argument type throws
        // ClassCastException.
        return MaterialDynamicColors.b1((DynamicScheme) obj);
    }
}
