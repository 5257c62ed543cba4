/*
 * Adapts a TransformedEntriesMultimap into a Maps.EntryTransformer; each transformEntry call
 * passes the stored multimap, the key and the value to the static a.
 */
package com.google.common.collect;

import java.util.Collection;

public final class k3 implements Maps.EntryTransformer {
    public final Multimaps.TransformedEntriesMultimap a;

    public k3(Multimaps.TransformedEntriesMultimap multimap) {
        this.a = multimap;
    }

    @Override
    public final Object transformEntry(Object key, Object value) {
        int i = 126 % 2;
        if (i != 0) {
            int j = (i | 0x18 | 0x2e) * 100;
        }
        int j = 242 % 2;
        if (j != 0) {
            int k = 119 - (70 - j) * 33 + 87;
        }
        // The value is cast to Collection first, so any other value type throws ClassCastException
        // before a runs.
        return Multimaps.TransformedEntriesMultimap.a(this.a, key, (Collection) value);
    }
}
