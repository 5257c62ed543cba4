/*
 * Accumulator step for collecting into a Table: each element goes, with the stored row, column and
 * value functions and the merger, to TableCollectors.accumulateIntoTable, which updates the Table
 * passed as the first argument.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;

public final class TableAccumulator implements BiConsumer {

  public final Function rowFunction;

  public final Function columnFunction;

  public final Function valueFunction;

  /**
   * Operator handed to accumulateIntoTable alongside the three extractor functions.
   */
  public final BinaryOperator merger;

  public TableAccumulator(
  Function rowFunction, Function columnFunction, Function valueFunction, BinaryOperator merger) {
    this.rowFunction = rowFunction;
    this.columnFunction = columnFunction;
    this.valueFunction = valueFunction;
    this.merger = merger;
  }

  @Override
  public final void accept(Object arg0, Object arg1) {
    TableCollectors.accumulateIntoTable(rowFunction, columnFunction, valueFunction, merger, (Table) arg0, arg1);
  }
}
