/*
 * Captures a MaterialDynamicColors instance and forwards it, together with each DynamicScheme
 * passed to apply, to the static MaterialDynamicColors.v1.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b4 implements Function {
    /**
     * Final and set only by the constructor, so the object passed to v1 is the same on every call.
     * Null is accepted without a check.
     */
    public final MaterialDynamicColors a;

    public b4(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 74 % 2;
        if (i != 0) {
            int i1 = (i | 0x5e) + 59 + 4;
        }
        int i1 = 246 % 2;
        if (i1 != 0) {
            int i2 = 114 - i1 ^ 0x78;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // The cast throws ClassCastException for input that is not a DynamicScheme.
        return MaterialDynamicColors.v1(materialDynamicColors, (DynamicScheme) obj);
    }
}
