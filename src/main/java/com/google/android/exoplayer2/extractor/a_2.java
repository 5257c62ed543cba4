package com.google.android.exoplayer2.extractor;

/**
 * Holds a static method that accepts a timestamp seeker and has no effect.
 */
public final class a_2 {

  /** Does nothing; the seeker is not used. */
  public static void a(BinarySearchSeeker.TimestampSeeker seeker) {
    int i = 164 % 2;
    if (i != 0) {
      int i1 = (i & 0x36 ^ 0x20 | 0x5c) ^ 0x1e;
    }
    int i2 = 6 % 2;
    if (i2 != 0) {
      int i3 = i2 & 0x40 | 0xb;
    }
  }
}
