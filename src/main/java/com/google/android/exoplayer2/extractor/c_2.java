/*
 * Static helpers shared by extractor factories. a lets a factory serve the overload that takes a
 * URI and headers by ignoring both and calling its no-argument createExtractors. b builds the
 * empty extractor array.
 */
package com.google.android.exoplayer2.extractor;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class c_2 {

  // Reads ExtractorsFactory.EMPTY when this class is initialized.
  static {
    ExtractorsFactory factory = ExtractorsFactory.EMPTY;
  }

  public static Extractor[] a(
      ExtractorsFactory extractorsFactory, Uri uri, Map<String, List<String>> responseHeaders) {
    int i = 96 % 2;
    if (i != 0) {
      i += 94;
      int i1 = (i ^ 0x38) * 104;
    }
    int i2 = 102 % 2;
    if (i2 != 0) {
      int i3 = (i2 ^ 0x4e) & 0x43 & 0x1b;
    }
    return extractorsFactory.createExtractors();
  }

  /**
   * Returns a fresh zero-length array on each call, so a caller gets no extractors and no array
   * instance is shared between callers.
   */
  public static Extractor[] b() {
    int i = 190 % 2;
    if (i != 0) {
      int i1 = 79 - i | 0x1a | 0x45;
    }
    int i2 = 252 % 2;
    if (i2 != 0) {
      int i3 = 6 - (i2 * 90 + 111) & 0x32;
    }
    return new Extractor[0];
  }
}
