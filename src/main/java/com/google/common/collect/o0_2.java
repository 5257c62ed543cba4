/*
 * Function holding a second Function fixed at construction; apply passes that stored function
 * together with its own argument to CollectCollectors.j and returns the result unchanged.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class o0_2 implements Function {
    public final Function a;

    public o0_2(Function function) {
        this.a = function;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 242 % 2;
        if (i != 0) {
            int j = 57 - (25 - i + 47);
        }
        int j = 114 % 2;
        if (j != 0) {
            int k = 58 - j & 0x2c ^ 0x18;
        }
        return CollectCollectors.j(this.a, obj);
    }
}
