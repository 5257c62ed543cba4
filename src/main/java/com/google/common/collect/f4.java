/*
 * Guava base Function, not the java.util.function one, that maps a Table.Cell through
 * Tables.TransposeTable.a.
 */
package com.google.common.collect;

import com.google.common.base.Function;

public final class f4 implements Function {
    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        return Tables.TransposeTable.a((Table.Cell) obj);
    }
}
