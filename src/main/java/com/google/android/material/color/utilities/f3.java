/*
 * Binds a MaterialDynamicColors instance so that apply can call the static
 * MaterialDynamicColors.S1 with that instance and the given DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f3 implements Function {
    /**
     * Final and assigned only by the constructor, so all apply calls forward one shared reference.
     * The constructor does not check for null.
     */
    public final MaterialDynamicColors a;

    public f3(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 30 % 2;
        if (i != 0) {
            i += 65;
            int i1 = i ^ 0x37;
        }
        int i1 = 150 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x2a) + 94 + 86;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // The cast throws ClassCastException for input that is not a DynamicScheme.
        return MaterialDynamicColors.S1(materialDynamicColors, (DynamicScheme) obj);
    }
}
