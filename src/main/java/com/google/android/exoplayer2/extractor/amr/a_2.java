/*
 * Extractor factory whose two createExtractors overloads both end at the array built by
 * AmrExtractor.a().
 */
package com.google.android.exoplayer2.extractor.amr;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.c_2;

import java.util.List;
import java.util.Map;

public final class a_2 implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 18 % 2;
    if (i != 0) {
      int i1 = (i * 19 ^ 0x23) + 81 ^ 0x41;
    }
    int i2 = 46 % 2;
    if (i2 != 0) {
      int i3 = 9 - i2 + 115;
    }
    // c_2.a ignores the URI and headers and calls the no-argument createExtractors below, so this
    // overload returns the same result as that one.
    return c_2.a(this, uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    int i = 156 % 2;
    if (i != 0) {
      int i1 = ((i | 0x23) + 6 ^ 0x33) & 0x11;
    }
    int i2 = 76 % 2;
    if (i2 != 0) {
      int i3 = ((i2 & 4) + 38 | 0xe) + 54;
    }
    return AmrExtractor.a();
  }
}
