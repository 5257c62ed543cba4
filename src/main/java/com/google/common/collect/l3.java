/*
 * Implements the Function interface from com.google.common.base rather than java.util.function;
 * apply casts its argument to Collection and returns Multimaps.UnmodifiableMultimap.S of it.
 */
package com.google.common.collect;

import com.google.common.base.Function;

import java.util.Collection;

public final class l3 implements Function {
    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        int i = 134 % 2;
        if (i != 0) {
            int j = (i * 46 | 0x1b) & 0x25;
        }
        int j = 184 % 2;
        if (j != 0) {
            j += 37;
            int k = j * 68 ^ 0x57;
        }
        return Multimaps.UnmodifiableMultimap.S((Collection) obj);
    }
}
