/*
 * Static stream helpers: copyContent copies in 16 KB chunks until end of stream and leaves both
 * streams open for the caller. closeStream ignores null and swallows the IOException from close.
 */
package com.tormevex.stat.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers of the agent's HTTP code. */
public class Streams {

    public static void copyContent(InputStream in, OutputStream out) throws IOException {
        if (in == null || out == null) {
            throw new IOException("Unable to copy from or to a null stream.");
        }
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
