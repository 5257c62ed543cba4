/*
 * Wraps MaterialDynamicColors.W0 in a raw Function so it can be handed around and applied later to
 * a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 230 % 2;
        if (flag != 0) {
            int i = (12 - (12 - (88 - flag))) & 92;
        }
        int flag2 = 52 % 2;
        if (flag2 != 0) {
            int i2 = ((115 - (flag2 * 76)) * 96) | 95;
        }
        // Whatever W0 returns goes back to the caller as an Object, so the caller must cast it; a
        // non-DynamicScheme argument throws ClassCastException here.
        return MaterialDynamicColors.W0((DynamicScheme) obj);
    }
}
