/*
 * Finisher that builds the accumulated ImmutableListMultimap.Builder into its immutable multimap.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class ListMultimapBuild implements Function {

@Override
public final Object apply(Object arg0) {
return ((ImmutableListMultimap.Builder)arg0).build();
}
}
