/*
 * Finisher that turns a MoreCollectors.ToOptionalState container into its result by calling
 * getOptional.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class f3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((MoreCollectors.ToOptionalState) obj).getOptional();
    }
}
