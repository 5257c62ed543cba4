/*
 * Predicate over Map.Entry objects that wraps another Predicate; apply casts its argument to
 * Map.Entry and returns FilteredEntryMultimap$Keys$1.e given the wrapped predicate and that entry.
 */
package com.google.common.collect;

import com.google.common.base.Predicate;

import java.util.Map;

public final class m2 implements Predicate {
    /**
     * Set once in the constructor and passed unchanged on every apply call.
     */
    public final Predicate a;

    public m2(Predicate predicate) {
        this.a = predicate;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        int i = 206 % 2;
        if (i != 0) {
            int j = i * 45 * 31 & 0x29;
        }
        int j = 148 % 2;
        if (j != 0) {
            int k = 68 - (74 - (j ^ 9)) | 0x42;
        }
        return FilteredEntryMultimap$Keys$1.e(this.a, (Map.Entry) obj);
    }
}
