/*
 * Function that copies any Collection input into an ImmutableMultiset with copyOf; input that is
 * not a Collection fails with ClassCastException.
 */
package com.google.common.net;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;

import java.util.Collection;

public final class b_2 implements Function {
  @Override
  public final Object apply(Object multiset) {
    ImmutableMultiset result = ImmutableMultiset.copyOf((Collection) multiset);
    return result;
  }
}
