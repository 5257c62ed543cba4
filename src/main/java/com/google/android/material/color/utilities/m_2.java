/*
 * Lets MaterialDynamicColors.e be passed where a raw Function is expected, with the argument
 * treated as a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 68 % 2;
        if (flag != 0) {
            int i = 113 - ((6 & (18 - flag)) ^ 105);
        }
        int flag2 = 158 % 2;
        if (flag2 != 0) {
            int i2 = 95 - ((117 - flag2) * 4);
        }
        // The argument is cast before the call, so anything other than a DynamicScheme or null
        // fails here with ClassCastException and e never runs.
        return MaterialDynamicColors.e((DynamicScheme) obj);
    }
}
