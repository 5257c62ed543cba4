/*
 * Guava base Function that casts its input to Map and passes it to TreeBasedTable.a.
 */
package com.google.common.collect;

import com.google.common.base.Function;

import java.util.Map;

public final class g4 implements Function {
    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        return TreeBasedTable.a((Map) obj);
    }
}
