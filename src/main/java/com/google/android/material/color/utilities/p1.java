/*
 * Binds a MaterialDynamicColors instance into a Function. The constructor stores the instance, and
 * apply forwards it, with the argument cast to DynamicScheme, to the static method H0.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p1 implements Function {
    /**
     * The field is final and set only at construction, so each apply call uses the same instance.
     */
    public final MaterialDynamicColors a;

    public p1(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 182 % 2;
        if (flag != 0) {
            int i = (74 - flag) + 14;
        }
        int flag2 = 58 % 2;
        if (flag2 != 0) {
            int i2 = 79 - ((75 - (flag2 * 56)) ^ 36);
        }
        // H0 is static, so the stored instance goes in as its first argument; a wrong argument
        // type throws ClassCastException before H0 runs.
        return MaterialDynamicColors.H0(this.a, (DynamicScheme) obj);
    }
}
