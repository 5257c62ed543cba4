/*
 * Exposes MaterialDynamicColors.E0 as a raw Function, so Function-typed code can apply it to a
 * DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 44 % 2;
        if (flag != 0) {
            int i = ((flag ^ 56) + 68) | 103;
        }
        int flag2 = 230 % 2;
        if (flag2 != 0) {
            int i2 = 38 - (((flag2 & 119) * 33) & 12);
        }
        // A wrong argument type throws ClassCastException at this cast, while null passes through
        // to E0; the result returns as an Object.
        return MaterialDynamicColors.E0((DynamicScheme) obj);
    }
}
