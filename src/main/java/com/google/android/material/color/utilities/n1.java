/*
 * Adapts MaterialDynamicColors.T to the raw Function interface, taking a DynamicScheme and
 * returning whatever T returns as an Object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 102 % 2;
        if (flag != 0) {
            int i = ((52 - (flag * 43)) | 97) + 74;
        }
        int flag2 = 160 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 | 2) & 47;
        }
        // A wrong argument type throws ClassCastException at this cast; a null reference is cast
        // without error and reaches T as null.
        return MaterialDynamicColors.T((DynamicScheme) obj);
    }
}
