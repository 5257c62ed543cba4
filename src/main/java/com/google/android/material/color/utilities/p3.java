/*
 * Wraps MaterialDynamicColors.U as a raw Function whose single argument must be a DynamicScheme,
 * so U can be passed where a Function is expected.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 36 % 2;
        if (flag != 0) {
            int i = ((flag * 120) ^ 99) | 35 | 71;
        }
        int flag2 = 188 % 2;
        if (flag2 != 0) {
            flag2 += 46;
            int i2 = flag2 + 115;
        }
        // Casting is the only type check the raw Function gives; a mismatched argument throws
        // ClassCastException and U is never reached.
        return MaterialDynamicColors.U((DynamicScheme) obj);
    }
}
