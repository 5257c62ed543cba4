/*
 * Finisher that copies an accumulated LinkedHashMap into an ImmutableMap with ImmutableMap.copyOf,
 * which keeps the map's insertion order.
 */
package com.google.common.collect;

import java.util.LinkedHashMap;
import java.util.function.Function;

public final class ImmutableMapCopier implements Function {

  @Override
  public final Object apply(Object arg0) {
    return ImmutableMap.copyOf((LinkedHashMap) arg0);
  }
}
