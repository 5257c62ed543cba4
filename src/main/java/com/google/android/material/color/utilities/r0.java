/*
 * Adapts MaterialDynamicColors.w to the raw Function interface for a single DynamicScheme
 * argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r0 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 88 % 2;
        if (flag != 0) {
            int i = 14 - ((flag & 30) * 29);
        }
        int flag2 = 96 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 | 97) & 17;
        }
        // The argument must be a DynamicScheme or null, or the cast throws ClassCastException
        // before w is called.
        return MaterialDynamicColors.w((DynamicScheme) obj);
    }
}
