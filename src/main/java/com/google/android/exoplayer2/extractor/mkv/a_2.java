/*
 * Extractor factory that hands out the array from MatroskaExtractor.a() through either overload of
 * createExtractors.
 */
package com.google.android.exoplayer2.extractor.mkv;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.c_2;

import java.util.List;
import java.util.Map;

public final class a_2 implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 124 % 2;
    if (i != 0) {
      int i1 = ((i * 61 | 0x43) ^ 0x24) * 36;
    }
    int i2 = 110 % 2;
    if (i2 != 0) {
      int i3 = 82 - ((i2 & 0x36) + 67 | 0x12);
    }
    // The URI and headers go to c_2.a, which does not read them and instead calls the no-argument
    // method below, so both overloads return the same array.
    return c_2.a(this, uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    int i = 96 % 2;
    if (i != 0) {
      int i1 = i ^ 0x2a | 0x11;
    }
    int i2 = 156 % 2;
    if (i2 != 0) {
      int i3 = (i2 | 0x3c) + 97 | 0x56;
    }
    return MatroskaExtractor.a();
  }
}
