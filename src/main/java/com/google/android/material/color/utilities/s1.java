/*
 * Presents MaterialDynamicColors.r as a raw Function, so Function-typed code can carry it and
 * apply it to a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 28 % 2;
        if (flag != 0) {
            flag += 37;
            int i = (flag ^ 76) | 85;
        }
        int flag2 = 84 % 2;
        if (flag2 != 0) {
            int i2 = (((flag2 & 15) * 9) + 90) | 68;
        }
        // This cast is the only type check, since the raw Function accepts any Object; a
        // mismatched argument throws ClassCastException before r runs.
        return MaterialDynamicColors.r((DynamicScheme) obj);
    }
}
