/*
 * Adapts the static MaterialDynamicColors.b2 to the Function interface for DynamicScheme
 * arguments.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 130 % 2;
        if (i != 0) {
            int i1 = 110 - (i | 0x20);
        }
        int i1 = 114 % 2;
        if (i1 != 0) {
            int i2 = i1 * 104 * 5 * 18;
        }
        // A non-DynamicScheme argument throws ClassCastException at this cast, before b2 is
        // called.
        return MaterialDynamicColors.b2((DynamicScheme) obj);
    }
}
