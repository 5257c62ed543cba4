/*
 * Fetches one image on a shared pool of three background threads and always returns to the main
 * thread with the outcome. read picks the source: http and https addresses go through
 * SuperDataMan.resolveUrl with 10-second timeouts, and anything else is opened as a local file.
 * Any exception is logged and turned into a null result.
 */
package com.tormevex.sdk.other;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.http.SuperDataMan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one image (an http URL, through SuperDataMan.resolveUrl, or a local file path) in the
 * background; the callback runs on the main thread with the bytes, or with a null url on failure.
 */
public class ImageDownloader {

    public interface ImageDownloadCallback {
        void onDownloaded(String url, byte[] response);
    }

    /**
     * Shared by every call, so at most three images are read at the same time and further requests
     * wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final ImageDownloadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    bytes = read(url);
                } catch (Exception e) {
                    Logger2.log("Unable to download image " + url, e);
                }
                final byte[] result = bytes;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure reaches the callback as a null url and null bytes, so callers
                        // can test either one.
                        callback.onDownloaded(result == null ? null : url, result);
                    }
                });
            }
        });
    }

    private static byte[] read(String url) throws Exception {
        InputStream in;
        HttpURLConnection conn = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(SuperDataMan.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives a null result, without an exception and without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the stream signals its end.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
