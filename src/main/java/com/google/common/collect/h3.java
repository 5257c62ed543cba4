/*
 * Finisher that hands a MoreCollectors.ToOptionalState container to MoreCollectors.b and returns
 * whatever that call produces.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class h3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MoreCollectors.b((MoreCollectors.ToOptionalState) obj);
    }
}
