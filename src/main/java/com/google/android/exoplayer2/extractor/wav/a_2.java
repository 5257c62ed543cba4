/*
 * Extractor factory whose createExtractors overloads both return the array produced by
 * WavExtractor.a().
 */
package com.google.android.exoplayer2.extractor.wav;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.c_2;

import java.util.List;
import java.util.Map;

public final class a_2 implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 230 % 2;
    if (i != 0) {
      int i1 = (i ^ 0x3b ^ 0x47) * 17 & 0x78;
    }
    int i2 = 236 % 2;
    if (i2 != 0) {
      int i3 = 51 - (15 - (i2 & 0x43 & 0x25));
    }
    // c_2.a takes this factory but does not read the URI or headers, and it calls the no-argument
    // createExtractors, so the WavExtractor array comes back here too.
    return c_2.a(this, uri, responseHeaders);
  }

  @Override
  public final Extractor[] createExtractors() {
    int i = 128 % 2;
    if (i != 0) {
      int i1 = (i | 0x67) + 60 & 0x4b;
    }
    int i2 = 248 % 2;
    if (i2 != 0) {
      int i3 = (i2 * 76 ^ 0xf) * 86;
    }
    return WavExtractor.a();
  }
}
