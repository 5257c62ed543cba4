/*
 * Picks an Encoding code for a text file by reading up to its first 64 KiB, testing for byte-order
 * marks and then for UTF-8 structure. A file that cannot be read counts as UTF-8, and an empty one
 * counts as ASCII.
 */
package com.tormevex.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the encoding of a text file from its first bytes: a byte-order mark, else well-formed
 * UTF-8, else plain ASCII, else GBK (the usual encoding of Chinese text files).
 */
public class BytesEncodingDetect extends Encoding {

    /** Index into {@link Encoding#names}. */
    public int detectEncoding(File file) {
        byte[] buf = new byte[64 * 1024];
        int n = 0;
        try (InputStream in = new FileInputStream(file)) {
            int r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
                n += r;
            }
        } catch (IOException e) {
            return UTF8;
        }
        if (n >= 3 && (buf[0] & 0xff) == 0xEF && (buf[1] & 0xff) == 0xBB && (buf[2] & 0xff) == 0xBF) {
            return UTF8;
        }
        if (n >= 2 && (buf[0] & 0xff) == 0xFF && (buf[1] & 0xff) == 0xFE) {
            return UTF16LE;
        }
        if (n >= 2 && (buf[0] & 0xff) == 0xFE && (buf[1] & 0xff) == 0xFF) {
            return UTF16BE;
        }
        boolean ascii = true;
        int i = 0;
        while (i < n) {
            int b = buf[i] & 0xff;
            // The lead byte gives the number of continuation bytes: below 0x80 none, 110xxxxx one,
            // 1110xxxx two, 11110xxx three; a stray continuation byte or any higher lead byte ends
            // the check as GBK. For example, E4 B8 AD is one three-byte sequence.
            int follow = b < 0x80 ? 0 : (b >> 5) == 0x6 ? 1 : (b >> 4) == 0xE ? 2 : (b >> 3) == 0x1E ? 3 : -1;
            if (follow < 0) {
                return GBK;
            }
            ascii &= follow == 0;
            for (int k = 1; k <= follow; k++) {
                // a sequence cut off by the end of the buffer still counts as UTF-8
                if (i + k < n && (buf[i + k] & 0xC0) != 0x80) {
                    return GBK;
                }
            }
            i += follow + 1;
        }
        return ascii ? ASCII : UTF8;
    }
}
