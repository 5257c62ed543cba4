/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.V0, so V0 works as
 * a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i0_2 implements Function {
  /**
   * Set once by the constructor and handed to V0 as its first argument.
   */
  public final MaterialDynamicColors a;

  public i0_2(MaterialDynamicColors materialDynamicColors) {
    this.a = materialDynamicColors;
  }

  @Override
  public final Object apply(Object obj) {
    int i = 118 % 2;
    if (i != 0) {
      int unused = (i & 0x30) * 110 ^ 0xb;
    }
    int j = 172 % 2;
    if (j != 0) {
      j += 52;
      int unused = (j ^ 0x18) + 81 ^ 0x64;
    }
    // A non-null argument of another type throws ClassCastException here.
    return MaterialDynamicColors.V0(this.a, (DynamicScheme) obj);
  }
}
