/*
 * Turns MaterialDynamicColors.b0 into a raw Function over DynamicScheme arguments, so a
 * Function-typed parameter can carry it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 140 % 2;
        if (flag != 0) {
            int i = (flag ^ 100) + 90 + 80;
        }
        int flag2 = 148 % 2;
        if (flag2 != 0) {
            int i2 = (71 - (30 - flag2)) & 29;
        }
        // The raw Function accepts any Object, so the cast is where a wrong argument type throws
        // ClassCastException; b0's result is returned as an Object.
        return MaterialDynamicColors.b0((DynamicScheme) obj);
    }
}
