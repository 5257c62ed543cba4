/*
 * Presents the static MaterialDynamicColors.x1 as a Function that takes a DynamicScheme and
 * returns x1's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 130 % 2;
        if (i != 0) {
            i += 110;
            int i1 = i & 0x45;
        }
        int i1 = 202 % 2;
        if (i1 != 0) {
            i1 += 51;
            int i2 = (i1 & 0x11) * 65 + 101;
        }
        // Any argument that is not a DynamicScheme throws ClassCastException here. Null is passed
        // on to x1.
        return MaterialDynamicColors.x1((DynamicScheme) obj);
    }
}
