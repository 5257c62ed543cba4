/*
 * Holds a MaterialDynamicColors instance and exposes the static method Q as a Function. Apply
 * passes the stored instance and the DynamicScheme argument to Q.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p2 implements Function {
    /**
     * The field is final and fixed by the constructor, so every apply call on this object passes Q
     * the same instance.
     */
    public final MaterialDynamicColors a;

    public p2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 106 % 2;
        if (flag != 0) {
            int i = 98 - (flag * 52);
        }
        int flag2 = 62 % 2;
        if (flag2 != 0) {
            int i2 = ((81 - (flag2 ^ 31)) + 36) & 9;
        }
        // The instance is passed explicitly because Q is static. Any argument other than a
        // DynamicScheme or null throws ClassCastException at this cast.
        return MaterialDynamicColors.Q(this.a, (DynamicScheme) obj);
    }
}
