/*
 * Downloads ad videos to local storage and tells the ad's unit by broadcast when the video can
 * play. prepareVideo first checks for a cached file. Otherwise it may start a VideoDownloadTask
 * through TaskExecutor, whose background VideoDownloader writes a temp file using an HTTP Range
 * request, so it can resume, and renames the file to the cache path once complete. onPostExecute
 * then reports to the VideoDownloadCallback on the main thread. statusMap, shared by all calls,
 * keeps a second prepareVideo from starting a duplicate download of a URL already in flight.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tormevex.sdk.common.TataAd;
import com.tormevex.sdk.video.NativeVideoAd;
import com.tormevex.sdk.video.VideoEventBroadcastReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VideoCacheUtil {

    /**
     * Read once when the class initializes; every path below is built from these options.
     */
    private static DownloadOptions downloadOptions = TataAd.getNativeDownloadOptions();
    /**
     * Maps each URL to its download state: absent means never tried, 0 means a download was
     * started, 1 means the last download ended, successfully or not. Written from the download
     * thread and read from the caller's thread.
     */
    private static Map<String, Integer> statusMap = new HashMap<String, Integer>();

    /**
     * Only the final file counts; a partial download lives at the temp path and is not treated as
     * cached.
     */
    public static boolean isCached(String videoUrl) {
        File path = new File(getVideoPath(videoUrl));
        return path.exists();
    }

    // Videos are cached under the APK download path, with "apk" swapped for "mp4"
    public static String getVideoPath(String videoUrl) {
        return downloadOptions.getApkFilePath(ApkNameUtil.getApkName(videoUrl)).replace("apk", "mp4");
    }

    /**
     * Ends in exactly one broadcast or one started download. A cached file reports ready. If
     * nothing is cached, the strategy allows caching and the network is up, a download starts,
     * unless one is already running. In any other case it reports ready without a local file.
     */
    public static void prepareVideo(NativeVideoAd nativeAd, Context context) {
        String videoUrl = nativeAd.getVideoUrl();
        if (isCached(videoUrl)) {
            VideoEventBroadcastReceiver.sendAction(context, "com.tormevex.action.video.ready" + nativeAd.getNativeResponse().getAdUnitId());
        } else if (nativeAd.getStrategy().isLoadCache() && NetworkUtils.isNetworkAvailable(context)) {
            if (shouldPreload(videoUrl, context)) {
                fetchVideo(videoUrl, new PreloadCallback(context, nativeAd));
            } else {
                // Reached when this URL's status is 0, that is, a download is in flight; this
                // action carries no error code, unlike PreloadCallback.onFailure.
                VideoEventBroadcastReceiver.sendAction(context, "com.tormevex.action.video.preload.fail" + nativeAd.getNativeResponse().getAdUnitId());
            }
        } else {
            VideoEventBroadcastReceiver.sendAction(context, "com.tormevex.action.video.ready" + nativeAd.getNativeResponse().getAdUnitId());
        }
    }

    /**
     * True only when nothing is cached and the URL is unseen (null) or its last download ended
     * (1); status 0 blocks a concurrent second download.
     */
    private static boolean shouldPreload(String videoUrl, Context mContext) {
        if (isCached(videoUrl)) {
            return false;
        }
        Integer status = statusMap.get(videoUrl);
        if (status == null || status == 1) return true;
        return false;
    }

    private static void fetchVideo(String videoUrl, VideoDownloadCallback callback) {
        // Marked before the task is scheduled, so an immediate second call for the same URL sees 0
        // and does not queue another download.
        statusMap.put(videoUrl, 0);
        try {
            VideoDownloadTask task = new VideoDownloadTask(videoUrl, callback);
            TaskExecutor.execute(task, new Void[]{});
        } catch (Exception e) {
            Logger2.logError("fail to fetch data: ", e);
            // If scheduling throws, the status is reset to 1 so a later call can retry; the
            // callback is never told.
            statusMap.put(videoUrl, 1);
        }
    }

    /**
     * Makes one blocking download attempt and must run off the main thread. prepareFiles sets
     * tempPath and finalPath before doDownload reads them, and download() keeps that order.
     */
    public static class VideoDownloader {
        private String url;


        public VideoDownloader(String videoUrl) {
            url = videoUrl;
        }

        private void prepareFiles() {
            File apkFilePath = new File(downloadOptions.getApkDownloadPath());
            if (!apkFilePath.exists()) {
                apkFilePath.mkdirs();
            }

            // The temp and final names both derive from the same ApkNameUtil name, so a later
            // attempt finds the same temp file and can resume it.
            tempPath = downloadOptions.getApkTempPath(ApkNameUtil.getApkName(url));
            finalPath = getVideoPath(url);
        }

        private void renameTempFile() {
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                // Moves the finished download to the path that isCached checks.
                tempFile.renameTo(new File(finalPath));
            }
        }

        private File doDownload() throws IOException {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
            } catch (IOException localException) {
                localException.printStackTrace();
            }

            // A connection or read that stalls for 10 seconds throws; download() catches the
            // exception and returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // Resume a partial download, fetching the last 256 KB again
            int start = 0;
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                // Example: a 1,000,000-byte temp file gives start = 1,000,000 − 262,144 = 737,856.
                // A temp file under 256 KB restarts at 0.
                start = Math.max(0, (int) tempFile.length() - 256 * 1024);
            }

            // With start at 0 this requests the whole file, so fresh and resumed downloads send
            // the same header.
            conn.setRequestProperty("Range", "bytes=" + start + "-");

            // getContentLength is the size of this response body, or -1 if unknown. When the range
            // is honoured the body begins at start, so start is added back. Example: a
            // 2,000,000-byte file resumed at 737,856 returns a 1,262,144-byte body, and
            // contentLength becomes 2,000,000. Without range support, writing restarts at byte 0.
            contentLength = conn.getContentLength();
            if (supportsRange(conn)) {
                contentLength += start;
            } else {
                start = 0;
            }

            int responseCode = 0;
            try {
                responseCode = conn.getResponseCode();
            } catch (IOException localIOException2) {
                localIOException2.printStackTrace();
            }

            // Any other status yields null, which becomes a failure callback.
            if (responseCode != 200 && responseCode != 206) {
                return null;
            }
            File finalFile = new File(finalPath);
            // If the final file already exists, the body is not read and that file is returned as
            // the result.
            if (!finalFile.exists()) {
                RandomAccessFile localRandomAccessFile = null;
                int available = 0;
                try {
                    localRandomAccessFile = new RandomAccessFile(tempPath, "rw");
                    available = start;
                    long waitTime = System.currentTimeMillis();
                    // Writing begins at start, so the re-fetched 256 KB tail overwrites the same
                    // region of the temp file.
                    localRandomAccessFile.seek(available);
                    stream = new BufferedInputStream(conn.getInputStream());
                    byte[] arrayOfByte = new byte[4 * 1024];
                    int readBytes = stream.read(arrayOfByte);
                    while (readBytes > 0) {
                        localRandomAccessFile.write(arrayOfByte, 0, readBytes);
                        available += readBytes;
                        if (System.currentTimeMillis() - waitTime > 500) {
                            readBytes = stream.read(arrayOfByte);
                            waitTime = System.currentTimeMillis();
                        } else {
                            readBytes = stream.read(arrayOfByte);
                        }
                    }
                    // The connection ended before the whole file arrived.
                    if (available < contentLength) {
                        // When the length is unknown (-1), available is never smaller, so any read
                        // that ends counts as complete.
                        return null;
                    }
                } finally {
                    if (localRandomAccessFile != null) {
                        localRandomAccessFile.close();
                    }
                    // Runs on success, on a short read and on an exception, closing the file and
                    // the connection each time.
                    conn.disconnect();
                }
            }
            return finalFile;
        }

        private long contentLength;
        private String tempPath = null;
        private String finalPath = null;
        private InputStream stream = null;

        /**
         * Returns the final file or null, logging any exception. Status becomes 1 on every exit,
         * so the URL is no longer in flight; after a success, isCached stops any new download.
         */
        public File download() {
            try {
                prepareFiles();
                File result = doDownload();
                statusMap.put(url, 1);
                if (result != null) {
                    // Reached only when doDownload read at least contentLength bytes; the returned
                    // File already names the final path.
                    renameTempFile();
                    return result;
                } else {
                    return null;
                }
            } catch (Exception e) {
                Logger2.logError("video download", e);
            }
            statusMap.put(url, 1);
            return null;
        }

        /**
         * True when Accept-Ranges says bytes or the status is 206. An IOException while reading
         * the status counts as no range support, so doDownload then writes from byte 0.
         */
        public boolean supportsRange(HttpURLConnection conn) {
            String acceptRanges = conn.getHeaderField("Accept-Ranges");
            String cr = conn.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(acceptRanges) && acceptRanges.equalsIgnoreCase("bytes")) {
                return true;
            }
            try {
                if (!(TextUtils.isEmpty(cr) || !cr.equalsIgnoreCase("bytes"))
                        || conn.getResponseCode() == 206) {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Both methods receive the requested URL; onSuccess also gets the absolute path of the cached
     * file.
     */
    public interface VideoDownloadCallback {
        void onSuccess(String filePath, String url);

        void onFailure(String msg, String url);
    }


    /**
     * Runs VideoDownloader on a worker thread and hands the resulting file, or null, to the
     * callback.
     */
    public static class VideoDownloadTask extends AsyncTask<Void, Void, File> {
        private final String url;
        private final VideoDownloadCallback callback;

        public VideoDownloadTask(String url, VideoDownloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public File doInBackground(Void... params) {
            VideoDownloader downloader = new VideoDownloader(url);
            return downloader.download();
        }

        @Override
        public void onPostExecute(File result) {
            super.onPostExecute(result);

            // A cancelled task skips the callback, and onCancelled does nothing.
            if (isCancelled()) {
                onCancelled();
                return;
            }

            // A null callback is allowed and drops the result.
            if (callback == null) return;
            if (result == null) {
                callback.onFailure("video download fail", url);
            } else {
                callback.onSuccess(result.getAbsolutePath(), url);
            }
        }


        @Override
        public void onCancelled() {

        }
    }
}
