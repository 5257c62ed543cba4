/*
 * Writes a stream of byte chunks to one file: start opens a fresh file, feed writes each chunk in
 * order, and stop closes it; feed and stop do nothing unless start has run.
 */
package com.ralrato;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class STRecorderExternal {
    private RandomAccessFile raf = null;

    public STRecorderExternal() {
    }

    public void feed(byte[] data, int length) throws IOException {
        if (this.raf != null) {
            this.raf.write(data, 0, length);
        }

    }

    public void start(String path) throws FileNotFoundException {
        File file = new File(path);
        // Mode "rw" does not truncate, so deleting first keeps old trailing bytes out.
        if (file.exists()) {
            file.delete();
        } else {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        this.raf = new RandomAccessFile(file, "rw");
    }

    public void stop() throws IOException {
        if (this.raf != null) {
            this.raf.close();
            this.raf = null;
        }

    }
}
