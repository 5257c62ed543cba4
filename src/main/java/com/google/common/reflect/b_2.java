/*
 * Function that casts each input to Map.Entry and returns the UnmodifiableEntry that
 * MutableTypeToInstanceMap.UnmodifiableEntry.S produces for it.
 */
package com.google.common.reflect;

import com.google.common.base.Function;

import java.util.Map;

public final class b_2 implements Function {
  @Override
  public final Object apply(Object entry) {
    MutableTypeToInstanceMap.UnmodifiableEntry result = MutableTypeToInstanceMap.UnmodifiableEntry.S((Map.Entry) entry);
    return result;
  }
}
