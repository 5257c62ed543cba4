/*
 * Exposes MaterialDynamicColors.P0 as a raw Function, treating its sole argument as a
 * DynamicScheme and returning P0's result unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 236 % 2;
        if (flag != 0) {
            int i = 81 - ((flag | 52) ^ 74);
        }
        int flag2 = 94 % 2;
        if (flag2 != 0) {
            flag2 += 37;
            int i2 = (flag2 + 32) & 6;
        }
        // Casting here is the only type check on the argument, since the raw Function accepts any
        // Object; a mismatch throws ClassCastException.
        return MaterialDynamicColors.P0((DynamicScheme) obj);
    }
}
