/*
 * Function that takes a TopKSelector and returns its topK() result, casting the argument first, so
 * any other type throws ClassCastException.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class l2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 88 % 2;
        if (i != 0) {
            i += 96;
            int j = 58 - i;
        }
        int j = 250 % 2;
        if (j != 0) {
            int k = 59 - ((j & 0x40) + 52);
        }
        return ((TopKSelector) obj).topK();
    }
}
