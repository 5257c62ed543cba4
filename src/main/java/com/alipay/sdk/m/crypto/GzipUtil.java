/*
 * Compresses and decompresses whole byte arrays in the gzip format, copying through a 4 KiB buffer
 * between in-memory streams. The two methods are inverses, so decompress(compress(x)) gives x
 * back. Read and format errors propagate as IOException, while errors from closing the streams in
 * the finally blocks are ignored.
 */
package com.alipay.sdk.m.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        GZIPOutputStream dis = null;
        byte[] ret;
        try {
            bis = new ByteArrayInputStream(data);
            bos = new ByteArrayOutputStream();
            dis = new GZIPOutputStream(bos);

            byte[] arr = new byte[1024 * 4];
            int n;
            while ((n = bis.read(arr)) != -1) {
                dis.write(arr, 0, n);
            }
            dis.flush();
            // finish writes the remaining deflate data and the gzip trailer; taking the array
            // before this would give a truncated, unreadable stream.
            dis.finish();

            // The array is copied out before the streams are closed, and closing a
            // ByteArrayOutputStream does not discard its contents.
            ret = bos.toByteArray();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }


    public static byte[] decompress(byte[] ret) throws IOException {
        GZIPInputStream dis = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;


        try {
            bis = new ByteArrayInputStream(ret);
            // The GZIPInputStream constructor reads the header at once, so input that is not gzip
            // fails here with an IOException.
            dis = new GZIPInputStream(bis);

            byte[] arr = new byte[1024 * 4];
            bos = new ByteArrayOutputStream();

            int n;
            // Reading stops at -1, which the stream returns only after the trailer checksum has
            // been checked; a corrupted body throws instead.
            while ((n = dis.read(arr, 0, arr.length)) != -1) {
                bos.write(arr, 0, n);
            }
            bos.flush();
            ret = bos.toByteArray();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }


}
