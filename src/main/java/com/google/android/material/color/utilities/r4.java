/*
 * Exposes the static MaterialDynamicColors.R as a raw Function whose single argument must be a
 * DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 188 % 2;
        if (flag != 0) {
            flag += 107;
            int i = flag | 25;
        }
        int flag2 = 128 % 2;
        if (flag2 != 0) {
            int i2 = (((flag2 & 29) + 9) * 46) & 76;
        }
        // The raw Function gives no compile-time check on the argument, so a wrong type throws
        // ClassCastException here and R is not reached.
        return MaterialDynamicColors.R((DynamicScheme) obj);
    }
}
