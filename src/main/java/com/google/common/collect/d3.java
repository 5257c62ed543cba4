/*
 * Adds each streamed element to a MoreCollectors.ToOptionalState container, which fits the
 * accumulator role of a collector.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class d3 implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        ((MoreCollectors.ToOptionalState) obj).add(obj2);
    }
}
