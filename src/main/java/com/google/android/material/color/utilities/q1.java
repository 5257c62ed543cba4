/*
 * Binds a MaterialDynamicColors instance into a Function. The constructor captures the instance,
 * and each apply call passes it, with the argument cast to DynamicScheme, to the static method y.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q1 implements Function {
    /**
     * The field is final and assigned once in the constructor, so every call of this Function
     * passes y the same instance.
     */
    public final MaterialDynamicColors a;

    public q1(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 94 % 2;
        if (flag != 0) {
            flag += 81;
            int i = flag ^ 59;
        }
        int flag2 = 240 % 2;
        if (flag2 != 0) {
            flag2 += 85;
            int i2 = flag2 * 43;
        }
        // y is static and takes the stored instance as an explicit argument; an argument that is
        // not a DynamicScheme throws ClassCastException before the call.
        return MaterialDynamicColors.y(this.a, (DynamicScheme) obj);
    }
}
