/*
 * Function that turns a reflective Type into a String through the typeName method of the
 * Types.JavaVersion it holds.
 */
package com.google.common.reflect;

import com.google.common.base.Function;

import java.lang.reflect.Type;

public final class d_2 implements Function {
  public d_2(Types.JavaVersion version) {
    this.a = version;
  }

  /**
   * Set once at construction; every apply call formats through this same version.
   */
  public final Types.JavaVersion a;

  @Override
  public final Object apply(Object input) {
    String result = a.typeName((Type) input);
    return result;
  }
}
