/*
 * Captures an Hct value and passes it, with each DynamicScheme given to apply, to DynamicColor.a.
 * The Hct stays the same across calls.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c_2 implements Function {
    /**
     * Final, set only by the constructor. The same Hct reference reaches DynamicColor.a on every
     * call.
     */
    public final Hct a;

    public c_2(Hct hct) {
        this.a = hct;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 200 % 2;
        if (i != 0) {
            int i1 = (i | 0x11 | 0x5a) ^ 0x4e;
        }
        int i1 = 194 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0xf) & 0x1a;
        }
        Hct hct = this.a;
        // The cast throws ClassCastException unless the argument is a DynamicScheme or null.
        return DynamicColor.a(hct, (DynamicScheme) obj);
    }
}
