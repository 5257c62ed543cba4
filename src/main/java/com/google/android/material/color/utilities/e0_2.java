/*
 * Holds a MaterialDynamicColors instance and, on each apply, passes it with the DynamicScheme
 * argument to the static MaterialDynamicColors.K1.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e0_2 implements Function {
    /**
     * Final and set by the constructor alone, so K1 always receives this same reference. The
     * constructor performs no null check.
     */
    public final MaterialDynamicColors a;

    public e0_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 226 % 2;
        if (i != 0) {
            int i1 = ((i ^ 0x25) & 0x4e) + 112;
        }
        int i1 = 42 % 2;
        if (i1 != 0) {
            int i2 = (62 - i1) * 60;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // The cast throws ClassCastException if the argument is not a DynamicScheme.
        return MaterialDynamicColors.K1(materialDynamicColors, (DynamicScheme) obj);
    }
}
