/*
 * Accumulator that passes each element to the offer method of a TopKSelector container.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class j2 implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        ((TopKSelector) obj).offer(obj2);
    }
}
