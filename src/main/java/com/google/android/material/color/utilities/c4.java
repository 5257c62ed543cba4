/*
 * Carries a MaterialDynamicColors instance into the static MaterialDynamicColors.h, calling h with
 * that instance and each DynamicScheme given to apply.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c4 implements Function {
    /**
     * Final and assigned only in the constructor, so all calls share one instance. The constructor
     * accepts null without a check.
     */
    public final MaterialDynamicColors a;

    public c4(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 172 % 2;
        if (i != 0) {
            int i1 = (i & 0x4b | 0x26) & 0xf;
        }
        int i1 = 228 % 2;
        if (i1 != 0) {
            int i2 = i1 | 0x4d | 0x32;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // The cast throws ClassCastException if the argument is not a DynamicScheme.
        return MaterialDynamicColors.h(materialDynamicColors, (DynamicScheme) obj);
    }
}
