/*
 * Binds a MaterialDynamicColors instance into a Function. The constructor captures the instance,
 * and each apply call passes it, together with the argument cast to DynamicScheme, to the static
 * method f0.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n3 implements Function {
    /**
     * The field is final and set only in the constructor, so every apply call on this object
     * passes f0 the same instance.
     */
    public final MaterialDynamicColors a;

    public n3(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 230 % 2;
        if (flag != 0) {
            int i = (120 - ((flag ^ 14) * 73)) & 109;
        }
        int flag2 = 240 % 2;
        if (flag2 != 0) {
            int i2 = ((111 - (flag2 & 55)) + 110) & 112;
        }
        // The instance is passed explicitly because f0 is static; an argument that is not a
        // DynamicScheme throws ClassCastException before f0 runs.
        return MaterialDynamicColors.f0(this.a, (DynamicScheme) obj);
    }
}
