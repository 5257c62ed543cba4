/*
 * Base Function that maps an Iterable to the result of its iterator(), so each apply on the same
 * Iterable asks it for another iterator.
 */
package com.google.common.collect;

import com.google.common.base.Function;

public final class o2 implements Function {
    @Override
    public final Object apply(Object obj) {
        int i = 236 % 2;
        if (i != 0) {
            int j = 87 - (23 - i);
        }
        int j = 224 % 2;
        if (j != 0) {
            int k = j * 87 + 109;
        }
        return ((Iterable) obj).iterator();
    }
}
