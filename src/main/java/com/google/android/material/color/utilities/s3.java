/*
 * Lets MaterialDynamicColors.N1 be passed where a raw Function is expected, with its argument
 * treated as a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 150 % 2;
        if (flag != 0) {
            int i = (flag | 73) * 99;
        }
        int flag2 = 234 % 2;
        if (flag2 != 0) {
            int i2 = (95 - (flag2 & 25)) * 118 * 76;
        }
        // The argument must be a DynamicScheme or null; anything else throws ClassCastException
        // here, before N1 runs.
        return MaterialDynamicColors.N1((DynamicScheme) obj);
    }
}
