/*
 * Function wrapping another Function; apply hands the stored function and its own argument to
 * CollectCollectors.a and returns the result, with the stored function going first.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class p0_2 implements Function {
    public final Function a;

    public p0_2(Function function) {
        this.a = function;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 92 % 2;
        if (i != 0) {
            int j = 10 - (68 - (i & 0x28) & 0x18);
        }
        int j = 136 % 2;
        if (j != 0) {
            j += 94;
            int k = j ^ 0xd;
        }
        return CollectCollectors.a(this.a, obj);
    }
}
