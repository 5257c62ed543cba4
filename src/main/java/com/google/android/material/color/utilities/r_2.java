/*
 * Wraps MaterialDynamicColors.i as a raw Function, so a caller holding only the Function can apply
 * it to a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 160 % 2;
        if (flag != 0) {
            int i = 22 - ((flag ^ 21 ^ 57) + 104);
        }
        int flag2 = 60 % 2;
        if (flag2 != 0) {
            int i2 = 110 - (flag2 & 29);
        }
        // The cast throws ClassCastException for any argument that is not a DynamicScheme; i's
        // result is returned as an Object.
        return MaterialDynamicColors.i((DynamicScheme) obj);
    }
}
