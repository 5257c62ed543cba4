/*
 * Static helper that applies the given binary operator to two arguments, left first, then right.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class BinaryOperatorApply {

  public static Object applyOperator(BinaryOperator operator, Object leftArg, Object rightArg) {
    return operator.apply(leftArg, rightArg);
  }

}
