/*
 * Lets MaterialDynamicColors.C1 be passed around as a raw Function and applied later to a
 * DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 90 % 2;
        if (flag != 0) {
            int i = ((98 - flag) ^ 41) & 24;
        }
        int flag2 = 154 % 2;
        if (flag2 != 0) {
            int i2 = 9 - ((flag2 | 103) ^ 58 ^ 92);
        }
        // A non-DynamicScheme argument throws ClassCastException here and C1 is skipped; a null
        // argument reaches C1 as null.
        return MaterialDynamicColors.C1((DynamicScheme) obj);
    }
}
