/*
 * Presents MaterialDynamicColors.D1 as a raw Function whose single argument must be a
 * DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class t1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 12 % 2;
        if (flag != 0) {
            int i = (((flag ^ 62) * 63) ^ 27) | 99;
        }
        int flag2 = 80 % 2;
        if (flag2 != 0) {
            int i2 = (((flag2 | 93) & 52) ^ 77) * 98;
        }
        // The raw Function accepts any Object, so this cast is where a wrong argument type throws
        // ClassCastException before D1 is called.
        return MaterialDynamicColors.D1((DynamicScheme) obj);
    }
}
