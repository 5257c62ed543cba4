/*
 * Makes MaterialDynamicColors.G available as a raw Function over DynamicScheme arguments, so a
 * Function-typed parameter can carry it.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 112 % 2;
        if (flag != 0) {
            flag += 94;
            int i = flag ^ 27;
        }
        int flag2 = 206 % 2;
        if (flag2 != 0) {
            flag2 += 50;
            int i2 = 21 - ((flag2 ^ 94) & 39);
        }
        // G receives the argument only after the cast succeeds; any other type throws
        // ClassCastException, and null passes through as null.
        return MaterialDynamicColors.G((DynamicScheme) obj);
    }
}
