/*
 * Finisher that builds the accumulated ImmutableSetMultimap.Builder into its immutable set
 * multimap.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class SetMultimapBuilderBuild implements Function {

  @Override
  public final Object apply(Object arg0) {
    return ((ImmutableSetMultimap.Builder) arg0).build();
  }
}
