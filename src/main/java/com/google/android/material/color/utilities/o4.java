/*
 * Captures a MaterialDynamicColors instance and exposes the static method s0 as a Function. Each
 * apply call passes that instance and the argument, cast to DynamicScheme, to s0.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o4 implements Function {
    /**
     * The field is final and assigned only in the constructor; every call of this Function passes
     * s0 the same instance.
     */
    public final MaterialDynamicColors a;

    public o4(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 18 % 2;
        if (flag != 0) {
            flag += 104;
            int i = (flag ^ 74 ^ 101) * 41;
        }
        int flag2 = 128 % 2;
        if (flag2 != 0) {
            int i2 = (72 - (flag2 ^ 12)) * 109;
        }
        // Both values are passed explicitly since s0 is static. An argument that is not a
        // DynamicScheme throws ClassCastException here, and s0 is not called.
        return MaterialDynamicColors.s0(this.a, (DynamicScheme) obj);
    }
}
