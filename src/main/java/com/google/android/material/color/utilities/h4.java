/*
 * Adapts MaterialDynamicColors.Y0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever Y0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h4 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 252 % 2;
    if (i != 0) {
      int unused = 11 - i * 94 * 26;
    }
    int j = 24 % 2;
    if (j != 0) {
      int unused = 54 - (j * 55 + 113);
    }
    return MaterialDynamicColors.Y0((DynamicScheme) obj);
  }
}
