/*
 * Extractor factory whose two createExtractors overloads both end at the array built by
 * FlacExtractor.a().
 */
package com.google.android.exoplayer2.extractor.flac;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.c_2;

import java.util.List;
import java.util.Map;

public final class b_2 implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 96 % 2;
    if (i != 0) {
      int i1 = (i & 0x3c) + 84;
    }
    int i2 = 70 % 2;
    if (i2 != 0) {
      int i3 = 1 - (i2 ^ 0xc);
    }
    // c_2.a drops the URI and headers and calls the no-argument createExtractors, so both
    // overloads yield what FlacExtractor.a() builds.
    return c_2.a(this, uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    int i = 244 % 2;
    if (i != 0) {
      int i1 = i & 0x74 | 0x4a | 0x78;
    }
    int i2 = 108 % 2;
    if (i2 != 0) {
      i2 += 93;
      int i3 = 34 - (i2 ^ 0x6f ^ 0x4e);
    }
    return FlacExtractor.a();
  }
}
