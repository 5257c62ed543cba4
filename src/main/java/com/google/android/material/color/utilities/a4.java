/*
 * Wraps the static MaterialDynamicColors.H1 as a Function, so a caller holding a DynamicScheme can
 * apply it as a plain function object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class a4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 128 % 2;
        if (i != 0) {
            int i1 = (27 - (i | 0x6c) | 0x17) + 103;
        }
        int i1 = 148 % 2;
        if (i1 != 0) {
            int i2 = 72 - (81 - (i1 & 0xb));
        }
        // The argument is cast to DynamicScheme. Any other type throws ClassCastException, and
        // null is passed on to H1 as is.
        return MaterialDynamicColors.H1((DynamicScheme) obj);
    }
}
