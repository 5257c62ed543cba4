/*
 * Accumulator that feeds each element, together with its MoreCollectors.ToOptionalState container,
 * to MoreCollectors.a.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class g3 implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        MoreCollectors.a((MoreCollectors.ToOptionalState) obj, obj2);
    }
}
