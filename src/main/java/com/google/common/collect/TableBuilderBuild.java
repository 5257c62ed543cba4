/*
 * Finisher that builds the accumulated ImmutableTable.Builder into its immutable table.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class TableBuilderBuild implements Function {

  @Override
  public final Object apply(Object arg0) {
    return ((ImmutableTable.Builder) arg0).build();
  }
}
