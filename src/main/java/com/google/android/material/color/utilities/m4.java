/*
 * Turns MaterialDynamicColors.w1 into a raw Function, so code that takes a Function can call it
 * with a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 114 % 2;
        if (flag != 0) {
            int i = (flag | 111) & 116 & 93;
        }
        int flag2 = 38 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 | 55) * 51;
        }
        // The cast throws ClassCastException for any argument that is not a DynamicScheme, while a
        // null argument passes the cast unchanged into w1.
        return MaterialDynamicColors.w1((DynamicScheme) obj);
    }
}
