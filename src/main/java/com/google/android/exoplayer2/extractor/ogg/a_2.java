/*
 * Extractor factory that hands out the array built by OggExtractor.a(), whichever createExtractors
 * overload is called.
 */
package com.google.android.exoplayer2.extractor.ogg;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.c_2;

import java.util.List;
import java.util.Map;

public final class a_2 implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 86 % 2;
    if (i != 0) {
      int i1 = (i ^ 0x24) * 22 * 51 & 0x43;
    }
    int i2 = 40 % 2;
    if (i2 != 0) {
      int i3 = 41 - (i2 & 6);
    }
    // Delegating to c_2.a discards the URI and response headers and calls the no-argument
    // createExtractors, so both overloads give the same result.
    return c_2.a(this, uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    int i = 52 % 2;
    if (i != 0) {
      int i1 = 5 - (i | 0x32);
    }
    int i2 = 186 % 2;
    if (i2 != 0) {
      int i3 = 64 - (i2 | 0x26) * 106 + 91;
    }
    return OggExtractor.a();
  }
}
