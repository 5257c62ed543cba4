/*
 * Wraps the static MaterialDynamicColors.Y as a raw Function whose single argument must be a
 * DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 82 % 2;
        if (flag != 0) {
            int i = (flag | 68) ^ 106;
        }
        int flag2 = 74 % 2;
        if (flag2 != 0) {
            int i2 = ((flag2 | 53) + 52) * 1;
        }
        // The raw Function signature gives no compile-time type check, so this cast is where a
        // wrong argument type surfaces as ClassCastException.
        return MaterialDynamicColors.Y((DynamicScheme) obj);
    }
}
