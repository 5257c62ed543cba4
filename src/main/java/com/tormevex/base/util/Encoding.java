/*
 * Integer codes for the encodings that detectEncoding returns, each one an index into names.
 */
package com.tormevex.base.util;

/**
 * The text encodings BytesEncodingDetect tells apart; names[i] is the Java charset name of
 * encoding i.
 */
public class Encoding {
    public static final int UTF8 = 0;
    public static final int UTF16LE = 1;
    public static final int UTF16BE = 2;
    public static final int ASCII = 3;
    public static final int GBK = 4;

    /**
     * Must stay in the order of the codes above, since a code is used as an index here.
     */
    public static final String[] names = {"UTF-8", "UTF-16LE", "UTF-16BE", "US-ASCII", "GBK"};
}
