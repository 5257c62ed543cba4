/*
 * Adapts the static MaterialDynamicColors.y1 to a raw Function taking a DynamicScheme, so y1 can
 * be passed around and applied later.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class t0 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 24 % 2;
        if (flag != 0) {
            int i = (flag ^ 7) + 77;
        }
        int flag2 = 154 % 2;
        if (flag2 != 0) {
            flag2 += 120;
            int i2 = 51 - ((25 - flag2) + 109);
        }
        // y1 runs only after the cast succeeds. An argument of any other type throws
        // ClassCastException, and a null argument reaches y1 as null.
        return MaterialDynamicColors.y1((DynamicScheme) obj);
    }
}
