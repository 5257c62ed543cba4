/*
 * Holds a MaterialDynamicColors instance and exposes the static method x as a Function. Each apply
 * call passes the stored instance and the DynamicScheme argument to x.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q3 implements Function {
    /**
     * The field is final and set only at construction; all apply calls on this object share the
     * same instance.
     */
    public final MaterialDynamicColors a;

    public q3(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 108 % 2;
        if (flag != 0) {
            int i = ((flag & 52) + 40) & 15;
        }
        int flag2 = 162 % 2;
        if (flag2 != 0) {
            int i2 = (84 - (flag2 ^ 82)) & 27;
        }
        // The instance is passed explicitly because x is static. Anything other than a
        // DynamicScheme or null throws ClassCastException at this cast.
        return MaterialDynamicColors.x(this.a, (DynamicScheme) obj);
    }
}
