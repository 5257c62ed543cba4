/*
 * Makes MaterialDynamicColors.c2 callable through the raw Function interface, with the argument
 * treated as a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 184 % 2;
        if (flag != 0) {
            int i = ((flag & 91) | 36 | 8) + 116;
        }
        int flag2 = 80 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 * 22) ^ 22;
        }
        // This cast is the only type check on the argument, so anything other than a DynamicScheme
        // or null throws ClassCastException before c2 runs.
        return MaterialDynamicColors.c2((DynamicScheme) obj);
    }
}
