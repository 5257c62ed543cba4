/*
 * BinaryOperator that hands each pair of values to TableCollectors.mergeValues and returns its
 * result.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class TableMerger implements BinaryOperator {

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return TableCollectors.mergeValues(arg0, arg1);
  }
}
