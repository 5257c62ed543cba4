/*
 * Presents the static MaterialDynamicColors.W as a raw Function that takes a DynamicScheme, so W
 * can be handed to Function-typed code.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 198 % 2;
        if (flag != 0) {
            flag += 3;
            int i = (flag + 84) ^ 43;
        }
        int flag2 = 134 % 2;
        if (flag2 != 0) {
            int i2 = flag2 & 85 & 112 & 27;
        }
        // W is called only after the cast succeeds. A wrong argument type throws
        // ClassCastException, and the result reaches the caller as an Object.
        return MaterialDynamicColors.W((DynamicScheme) obj);
    }
}
