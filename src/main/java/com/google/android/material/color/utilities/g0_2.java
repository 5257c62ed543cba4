/*
 * Wraps the static MaterialDynamicColors.t1 as a Function, so a DynamicScheme can be mapped
 * through it as a function object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 40 % 2;
        if (i != 0) {
            int i1 = (117 - i) * 8 * 54;
        }
        int i1 = 74 % 2;
        if (i1 != 0) {
            i1 += 60;
            int i2 = i1 ^ 5 ^ 0x63 | 0xc;
        }
        // A wrong argument type throws ClassCastException at this cast, before t1 is called.
        return MaterialDynamicColors.t1((DynamicScheme) obj);
    }
}
