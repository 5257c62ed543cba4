/*
 * Static helpers that write sample data to a TrackOutput. a pulls length bytes from a DataReader,
 * and b copies length bytes from a ParsableByteArray; both pass 0 as the last argument of
 * sampleData.
 */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class d_2 {

  public static int a(
      TrackOutput trackOutput, DataReader input, int length, boolean read) throws IOException {
    int i = 132 % 2;
    if (i != 0) {
      int i1 = (45 - i) * 84 & 3 | 0x1b;
    }
    int i2 = 174 % 2;
    if (i2 != 0) {
      int i3 = (i2 & 0x35) + 62;
    }
    // The value sampleData returns is passed back unchanged, and an IOException from reading input
    // reaches the caller.
    return trackOutput.sampleData(input, length, read, 0);
  }

  public static void b(
      TrackOutput trackOutput, ParsableByteArray buffer, int length) {
    int i = 132 % 2;
    if (i != 0) {
      int i1 = i & 0x53 & 0x58 ^ 0x2c ^ 0x74;
    }
    int i2 = 64 % 2;
    if (i2 != 0) {
      int i3 = ((i2 & 0x59) + 60 & 0x38) * 82;
    }
    trackOutput.sampleData(buffer, length, 0);
  }
}
