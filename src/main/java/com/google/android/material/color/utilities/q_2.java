/*
 * Wraps the static MaterialDynamicColors.F0 as a raw Function, so a Function-typed parameter can
 * carry it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 40 % 2;
        if (flag != 0) {
            int i = (((flag | 85) ^ 93) + 86) * 86;
        }
        int flag2 = 154 % 2;
        if (flag2 != 0) {
            int i2 = (57 - flag2) * 12 * 10 * 10;
        }
        // The raw Function accepts any Object, so this cast is where a wrong argument type throws
        // ClassCastException; F0's result returns as an Object.
        return MaterialDynamicColors.F0((DynamicScheme) obj);
    }
}
