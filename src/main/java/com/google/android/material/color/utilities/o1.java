/*
 * Adapts the static MaterialDynamicColors.U1 to the Function interface, taking a DynamicScheme as
 * the single argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 232 % 2;
        if (flag != 0) {
            int i = 2 + (flag & 19);
        }
        int flag2 = 42 % 2;
        if (flag2 != 0) {
            int i2 = (62 - flag2) + 18;
        }
        // The cast rejects any argument that is not a DynamicScheme with ClassCastException before
        // U1 is called.
        return MaterialDynamicColors.U1((DynamicScheme) obj);
    }
}
