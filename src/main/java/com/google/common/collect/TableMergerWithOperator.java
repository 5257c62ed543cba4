/*
 * Combiner that merges two partial Table results through TableCollectors.combineTables, passing
 * along the value merger given at construction.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class TableMergerWithOperator implements BinaryOperator {

  public final BinaryOperator merger;

  public TableMergerWithOperator(BinaryOperator merger) {
    this.merger = merger;
  }

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return TableCollectors.combineTables(merger, (Table) arg0, (Table) arg1);
  }
}
