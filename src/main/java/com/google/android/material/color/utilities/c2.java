/*
 * Binds a MaterialDynamicColors instance so that apply can call the static MaterialDynamicColors.S
 * with that instance and the given DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c2 implements Function {
    /**
     * Fixed at construction and final. The same reference, possibly null since none is checked,
     * goes to S on every call.
     */
    public final MaterialDynamicColors a;

    public c2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 200 % 2;
        if (i != 0) {
            int i1 = (27 - i ^ 0x5e ^ 0x6c) & 0x4c;
        }
        int i1 = 174 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x3b) & 0xb;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // A wrong argument type throws ClassCastException here, before S is invoked.
        return MaterialDynamicColors.S(materialDynamicColors, (DynamicScheme) obj);
    }
}
