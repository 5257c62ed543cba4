/*
 * Finisher that copies an accumulated SetMultimap into an ImmutableSetMultimap with copyOf.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class SetMultimapCopier implements Function {

  @Override
  public final Object apply(Object arg0) {
    return ImmutableSetMultimap.copyOf((SetMultimap) arg0);
  }
}
