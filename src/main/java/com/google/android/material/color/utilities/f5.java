/*
 * Carries a MaterialDynamicColors instance into the static MaterialDynamicColors.f, calling f with
 * that instance and each DynamicScheme passed to apply.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f5 implements Function {
    /**
     * Set once by the constructor and final, so every call to f gets the same reference. The
     * constructor accepts null without a check.
     */
    public final MaterialDynamicColors a;

    public f5(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 38 % 2;
        if (i != 0) {
            int i1 = 10 - (i ^ 0x1d);
        }
        int i1 = 78 % 2;
        if (i1 != 0) {
            int i2 = i1 ^ 0x4f ^ 0x27 | 3;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // The cast throws ClassCastException unless the argument is a DynamicScheme or null.
        return MaterialDynamicColors.f(materialDynamicColors, (DynamicScheme) obj);
    }
}
