/*
 * Presents MaterialDynamicColors.L0 as a raw Function, letting Function-typed code apply it to a
 * DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 128 % 2;
        if (flag != 0) {
            flag += 109;
            int i = ((flag + 11) * 26) & 29;
        }
        int flag2 = 252 % 2;
        if (flag2 != 0) {
            flag2 += 48;
            int i2 = (flag2 & 49) + 63;
        }
        // This cast is the only check on the argument's type: a DynamicScheme or null reaches L0,
        // and anything else throws ClassCastException.
        return MaterialDynamicColors.L0((DynamicScheme) obj);
    }
}
