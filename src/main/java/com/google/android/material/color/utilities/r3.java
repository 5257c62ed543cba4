/*
 * Turns MaterialDynamicColors.a1 into a raw Function over DynamicScheme arguments, so it can be
 * passed and applied later.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 216 % 2;
        if (flag != 0) {
            int i = 20 - ((flag & 100) + 5);
        }
        int flag2 = 100 % 2;
        if (flag2 != 0) {
            int i2 = (((flag2 & 38) + 65) * 57) ^ 85;
        }
        // A mismatched argument throws ClassCastException at this cast, while null passes
        // unchanged into a1.
        return MaterialDynamicColors.a1((DynamicScheme) obj);
    }
}
