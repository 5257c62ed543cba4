/*
 * Binds a MaterialDynamicColors instance into a Function. Each apply call hands that instance and
 * the DynamicScheme argument to the static MaterialDynamicColors.m.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d0_2 implements Function {
    /**
     * Final and set only in the constructor, so every call to m receives the same reference. The
     * constructor does no null check.
     */
    public final MaterialDynamicColors a;

    public d0_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 150 % 2;
        if (i != 0) {
            int i1 = 82 - (33 - i + 37);
        }
        int i1 = 32 % 2;
        if (i1 != 0) {
            int i2 = (63 - (80 - i1) * 6) * 60;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // Input that is not a DynamicScheme throws ClassCastException at this cast.
        return MaterialDynamicColors.m(materialDynamicColors, (DynamicScheme) obj);
    }
}
