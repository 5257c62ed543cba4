/*
 * Binds a MaterialDynamicColors instance into a Function. Each apply call passes that instance and
 * the DynamicScheme argument to the static MaterialDynamicColors.i0.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b0_2 implements Function {
    /**
     * Assigned once in the constructor and final, so every apply call reuses the same instance.
     * The constructor does not check it for null.
     */
    public final MaterialDynamicColors a;

    public b0_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 162 % 2;
        if (i != 0) {
            i += 10;
            int i1 = i + 49;
        }
        int i1 = 224 % 2;
        if (i1 != 0) {
            int i2 = i1 * 33 + 112;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // A non-DynamicScheme argument throws ClassCastException before i0 is reached.
        return MaterialDynamicColors.i0(materialDynamicColors, (DynamicScheme) obj);
    }
}
