/*
 * Adapts the static MaterialDynamicColors.n1 to the Function interface over DynamicScheme
 * arguments.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 200 % 2;
        if (i != 0) {
            i += 67;
            int i1 = i * 71 | 0x34;
        }
        int i1 = 178 % 2;
        if (i1 != 0) {
            int i2 = 101 - i1 + 65 + 60;
        }
        // A non-DynamicScheme argument throws ClassCastException at this cast. Null is passed on
        // to n1 as is.
        return MaterialDynamicColors.n1((DynamicScheme) obj);
    }
}
