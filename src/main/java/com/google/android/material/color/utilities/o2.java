/*
 * Binds a MaterialDynamicColors instance into a Function. The constructor stores the instance, and
 * apply hands it, with the argument cast to DynamicScheme, to the static method E1.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o2 implements Function {
    /**
     * The field is final and fixed at construction, so repeated apply calls all pass E1 the same
     * instance.
     */
    public final MaterialDynamicColors a;

    public o2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 158 % 2;
        if (flag != 0) {
            int i = 75 - (56 - flag);
        }
        int flag2 = 68 % 2;
        if (flag2 != 0) {
            int i2 = 81 - ((55 - flag2) + 20);
        }
        // E1 takes the stored instance as an explicit first argument because it is static; a wrong
        // argument type throws ClassCastException before the call.
        return MaterialDynamicColors.E1(this.a, (DynamicScheme) obj);
    }
}
