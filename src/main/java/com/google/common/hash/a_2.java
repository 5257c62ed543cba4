/*
 * Lets callers drive a Guava Hasher through plain static calls. Each method takes the hasher
 * first, passes its value, byte range or text to the matching put method, and returns what that
 * call returns, typed as a PrimitiveSink. No state is kept here, since all of it lives in the
 * hasher. The order in which callers invoke these methods therefore fixes the order of input, and
 * so the final hash.
 */
package com.google.common.hash;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class a_2 {
   /**
    * Feeds the flag as a single byte. Callers may drop the returned sink and go on using the
    * hasher.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink a(Hasher hasher, boolean value) {
      int i = 190 % 2;
      if (i != 0) {
         int k = (70 - i * 73) * 37;
      }

      int j = 168 % 2;
      if (j != 0) {
         int k = 46 - j | 0x44;
      }

      return hasher.putBoolean(value);
   }

   @CanIgnoreReturnValue
   public static PrimitiveSink b(Hasher hasher, byte value) {
      int i = 106 % 2;
      if (i != 0) {
         int k = i ^ 0x63 | 0x49;
      }

      int j = 150 % 2;
      if (j != 0) {
         int k = ((j | 0x3a) * 16 | 3) * 18;
      }

      return hasher.putByte(value);
   }

   /**
    * Feeds only the buffer's remaining bytes, so a buffer whose position already equals its limit
    * adds nothing.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink c(Hasher hasher, ByteBuffer bytes) {
      int i = 216 % 2;
      if (i != 0) {
         i += 105;
         int k = (i | 0x1b) ^ 0x4a ^ 6;
      }

      int j = 166 % 2;
      if (j != 0) {
         int k = 78 - j | 0x1a;
      }

      return hasher.putBytes(bytes);
   }

   @CanIgnoreReturnValue
   public static PrimitiveSink d(Hasher hasher, byte[] bytes) {
      int i = 74 % 2;
      if (i != 0) {
         int k = i ^ 0x3c ^ 0x78;
      }

      int j = 54 % 2;
      if (j != 0) {
         j += 13;
         int k = 120 - (10 - j);
      }

      return hasher.putBytes(bytes);
   }

   /**
    * Feeds len bytes starting at off, and the range must lie inside the array. For a 10-byte
    * array, off 8 with len 2 covers the last pair, while off 8 with len 3 fails.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink e(Hasher hasher, byte[] bytes, int off, int len) {
      int i = 26 % 2;
      if (i != 0) {
         i += 48;
         int k = 88 - (i + 17 & 0x2d);
      }

      int j = 64 % 2;
      if (j != 0) {
         int k = 109 - j + 34 & 0x12;
      }

      return hasher.putBytes(bytes, off, len);
   }

   /**
    * A char feeds two bytes, the same width as the short in k.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink f(Hasher hasher, char value) {
      int i = 146 % 2;
      if (i != 0) {
         int k = 31 - i * 49;
      }

      int j = 58 % 2;
      if (j != 0) {
         int k = (64 - j) * 7;
      }

      return hasher.putChar(value);
   }

   /**
    * Feeds the double's 64-bit pattern as eight bytes; g and h differ in width for the same
    * number.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink g(Hasher hasher, double value) {
      int i = 98 % 2;
      if (i != 0) {
         int k = 100 - (i ^ 0x5a ^ 0x76 | 0x2e);
      }

      int j = 192 % 2;
      if (j != 0) {
         int k = (j & 0x59) * 60 + 44;
      }

      return hasher.putDouble(value);
   }

   @CanIgnoreReturnValue
   public static PrimitiveSink h(Hasher hasher, float value) {
      int i = 184 % 2;
      if (i != 0) {
         i += 72;
         int k = i * 69;
      }

      int j = 164 % 2;
      if (j != 0) {
         int k = (96 - j) * 92 | 0x28 | 0x66;
      }

      return hasher.putFloat(value);
   }

   /**
    * An int feeds four bytes and a long in j feeds eight, so the same numeric value put through i
    * and through j gives different input.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink i(Hasher hasher, int value) {
      int i = 152 % 2;
      if (i != 0) {
         int k = (i & 0x5b | 0x1e) & 0x24 ^ 0x63;
      }

      int j = 118 % 2;
      if (j != 0) {
         int k = 105 - j & 0x74;
      }

      return hasher.putInt(value);
   }

   @CanIgnoreReturnValue
   public static PrimitiveSink j(Hasher hasher, long value) {
      int i = 36 % 2;
      if (i != 0) {
         i += 62;
         int k = 62 - i;
      }

      int j = 158 % 2;
      if (j != 0) {
         int k = ((j | 0x34) * 114 ^ 0x75) + 71;
      }

      return hasher.putLong(value);
   }

   @CanIgnoreReturnValue
   public static PrimitiveSink k(Hasher hasher, short value) {
      int i = 22 % 2;
      if (i != 0) {
         int k = 2 - (i & 0x1e);
      }

      int j = 210 % 2;
      if (j != 0) {
         j += 81;
         int k = j + 30;
      }

      return hasher.putShort(value);
   }

   /**
    * Text is encoded with the given charset before hashing, so the same characters under two
    * charsets can feed different bytes.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink l(Hasher hasher, CharSequence charSequence, Charset charset) {
      int i = 16 % 2;
      if (i != 0) {
         int k = ((i | 0x59) & 0x3f) * 59;
      }

      int j = 184 % 2;
      if (j != 0) {
         int k = 54 - ((j | 0x25) ^ 0x6d);
      }

      return hasher.putString(charSequence, charset);
   }

   /**
    * Feeds the chars with no charset, two bytes per char, so a 3-char string adds 6 bytes whatever
    * its content.
    */
   @CanIgnoreReturnValue
   public static PrimitiveSink m(Hasher hasher, CharSequence charSequence) {
      int i = 16 % 2;
      if (i != 0) {
         int k = i & 0x1e ^ 0x4c;
      }

      int j = 106 % 2;
      if (j != 0) {
         j += 96;
         int k = (j ^ 0x3e) & 0x64;
      }

      return hasher.putUnencodedChars(charSequence);
   }
}
