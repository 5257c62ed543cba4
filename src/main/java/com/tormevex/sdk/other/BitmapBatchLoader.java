/*
 * Downloads a list of image URLs through ImageDownloader, turns each response into a Bitmap at the
 * given sample size, and hands the whole results map to the batch listener once the count of
 * answered downloads reaches totalCount. The results, downloadedCount, totalCount and hasFailed
 * state comes from ImageBatchLoader and is updated from the download callback.
 */
package com.tormevex.sdk.other;

import android.graphics.Bitmap;

import com.tormevex.sdk.nativeads.ImageService;

import java.util.List;

public class BitmapBatchLoader extends ImageBatchLoader<Bitmap> {
    private final int sampleSize;
    private final List<String> urls;

    public BitmapBatchLoader(List<String> urls, ImageBatchLoader.BatchCompleteListener<Bitmap> completeListener, int sampleSize) {
        super(urls, completeListener);
        this.sampleSize = sampleSize;
        this.urls = urls;
    }

    @Override
    public void start() {
        // An empty list completes at once with the empty results, because no download callback
        // would ever fire.
        if (urls.isEmpty()) {
            listener.onComplete(results);
        }

        // One callback object serves every download, so it must handle calls for any URL in any
        // order.
        BitmapDownloadCallback callback = new BitmapDownloadCallback(sampleSize);
        for (final String url : urls) {
            ImageDownloader.download(url, callback);
        }
    }

    public void notifyFailure() {
        // compareAndSet makes onFailure fire at most once, even if several downloads report a null
        // URL.
        if (hasFailed.compareAndSet(false, true)) {
            listener.onFailure();
        }
    }

    public class BitmapDownloadCallback implements ImageDownloader.ImageDownloadCallback {
        private final int sampleSize;

        public BitmapDownloadCallback(int sampleSize) {
            this.sampleSize = sampleSize;
        }

        @Override
        public void onDownloaded(String url, byte[] response) {
            if (url == null) {
                notifyFailure();
                return;
            }

            final Bitmap bitmap;
            if (response != null) {
                bitmap = ImageService.byteArrayToBitmap(response, sampleSize);
            } else {
                // A download with no body is stored as a null bitmap and still counts toward
                // completion, so it does not fail the batch.
                bitmap = null;
            }

            results.put(url, bitmap);
            int currentDownloadedCount = downloadedCount.incrementAndGet();
            // The == check means only the answer that brings the count exactly to totalCount
            // reports completion. For example, with three URLs, the third answer fires onComplete.
            if (currentDownloadedCount == totalCount) {
                listener.onComplete(results);
            }
        }
    }
}
