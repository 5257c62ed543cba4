/*
 * Turns the static MaterialDynamicColors.Z into a raw Function over DynamicScheme arguments, so a
 * Function-typed parameter can carry it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class t2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 168 % 2;
        if (flag != 0) {
            int i = (33 - (flag & 1)) * 1 * 85;
        }
        int flag2 = 56 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 | 50) ^ 73;
        }
        // Any argument other than a DynamicScheme or null throws ClassCastException at this cast;
        // Z's result returns to the caller as an Object.
        return MaterialDynamicColors.Z((DynamicScheme) obj);
    }
}
