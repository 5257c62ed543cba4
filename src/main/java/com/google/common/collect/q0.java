/*
 * Supplier bound to one MultimapBuilder.ListMultimapBuilder; each get calls build_4() on that
 * builder and returns the result.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class q0 implements Supplier {
    /**
     * Shared by every get call and set only in the constructor, so all calls go through this one
     * builder instance.
     */
    public final MultimapBuilder.ListMultimapBuilder a;

    public q0(MultimapBuilder.ListMultimapBuilder listMultimapBuilder) {
        this.a = listMultimapBuilder;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = 172 % 2;
        if (i != 0) {
            int j = 75 - (i ^ 0x78);
        }
        int j = 10 % 2;
        if (j != 0) {
            j += 52;
            int k = 25 - j + 40;
        }
        return this.a.build_4();
    }
}
