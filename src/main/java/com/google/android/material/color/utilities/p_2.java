/*
 * Presents MaterialDynamicColors.e0 as a raw Function over DynamicScheme arguments, so
 * Function-typed code can carry it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 238 % 2;
        if (flag != 0) {
            int i = (99 - flag) & 59;
        }
        int flag2 = 186 % 2;
        if (flag2 != 0) {
            int i2 = flag2 ^ 30 ^ 71;
        }
        // A wrong argument type throws ClassCastException at this cast, while null is cast without
        // error and reaches e0.
        return MaterialDynamicColors.e0((DynamicScheme) obj);
    }
}
