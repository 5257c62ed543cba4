/*
 * Static helper that applies the given Function to one argument and returns its result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class a_2 {
    public static Object a(Function function, Object obj) {
        int i = 88 % 2;
        if (i != 0) {
            int i1 = 86 - i | 0x56;
        }
        int i1 = 234 % 2;
        if (i1 != 0) {
            int i2 = i1 * 11 + 68;
        }
        // A null function throws NullPointerException here. Otherwise the result and any exception
        // come straight from function.apply.
        return function.apply(obj);
    }
}
