/*
 * Guava base Function bound to one Multimaps.AsMap.EntrySet that passes that set and each input to
 * the static method EntrySet.e.
 */
package com.google.common.collect;

import com.google.common.base.Function;

public final class j3 implements Function {
    public final Multimaps.AsMap.EntrySet a;

    public j3(Multimaps.AsMap.EntrySet entrySet) {
        this.a = entrySet;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        return Multimaps.AsMap.EntrySet.e(this.a, obj);
    }
}
