/*
 * Function that casts its input to String and returns MediaType.a of it.
 */
package com.google.common.net;

import com.google.common.base.Function;

public final class a_2 implements Function {
  @Override
  public final Object apply(Object mediaType) {
    MediaType result = MediaType.a((String) mediaType);
    return result;
  }
}
