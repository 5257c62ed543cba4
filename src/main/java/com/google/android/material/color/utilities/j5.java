/*
 * Turns a MaterialDynamicColors instance's highestSurface method into a Function, applying it to
 * each DynamicScheme passed in.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j5 implements Function {
  /**
   * Set once by the constructor; if it is null, every apply call throws NullPointerException.
   */
  public final MaterialDynamicColors a;

  public j5(MaterialDynamicColors materialDynamicColors) {
    this.a = materialDynamicColors;
  }

  @Override
  public final Object apply(Object obj) {
    int i = 120 % 2;
    if (i != 0) {
      int unused = 71 - (i & 0x2a);
    }
    int j = 38 % 2;
    if (j != 0) {
      int unused = 82 - ((j ^ 0x19) & 0x50) ^ 0x71;
    }
    // The cast to DynamicScheme happens before highestSurface is called.
    return this.a.highestSurface((DynamicScheme) obj);
  }
}
