/*
 * Extractor factory that offers no extractors, because both of its overloads end in c_2.b(), which
 * returns a new empty array.
 */
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class b_2 implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 68 % 2;
    if (i != 0) {
      i += 56;
      int i1 = (i + 118) * 11;
    }
    int i2 = 14 % 2;
    if (i2 != 0) {
      int i3 = (21 - (i2 ^ 0x68)) * 28 * 4;
    }
    // Routed through c_2.a, which discards the URI and headers and calls createExtractors(), so
    // the result is that same empty array.
    return c_2.a(this, uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    int i = 64 % 2;
    if (i != 0) {
      int i1 = (i | 0x1a) & 0x4e | 0x46;
    }
    int i2 = 42 % 2;
    if (i2 != 0) {
      int i3 = (53 - i2 + 103 | 0x63) ^ 0x76;
    }
    return c_2.b();
  }
}
