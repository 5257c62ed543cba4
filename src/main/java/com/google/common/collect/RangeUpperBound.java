/*
 * Guava base Function that maps each Range to the result of its upperBound call.
 */
package com.google.common.collect;

import com.google.common.base.Function;

public final class RangeUpperBound implements Function {

@Override
public final Object apply(Object x0) {
return ((Range)x0).upperBound();
}
}
