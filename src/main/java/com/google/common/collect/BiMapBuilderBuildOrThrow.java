/*
 * Finisher that turns the accumulated ImmutableBiMap.Builder into its finished map by calling
 * buildOrThrow.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class BiMapBuilderBuildOrThrow implements Function {

  @Override
  public final Object apply(Object arg0) {
    return ((ImmutableBiMap.Builder) arg0).buildOrThrow();
  }
}
