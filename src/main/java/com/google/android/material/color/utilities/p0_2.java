/*
 * Makes the static MaterialDynamicColors.I callable through the raw Function interface with a
 * DynamicScheme argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 78 % 2;
        if (flag != 0) {
            int i = (10 - flag) & 100;
        }
        int flag2 = 74 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 ^ 85 ^ 104) | 114;
        }
        return MaterialDynamicColors.I((DynamicScheme) obj);
    }
}
