/*
 * Cache-writer progress listener that forwards the request length, the bytes cached so far and the
 * newly cached bytes, in that order, to ProgressiveDownloader.a with the captured downloader.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.cache.CacheWriter;

public final class o_2 implements CacheWriter.ProgressListener {
  public final ProgressiveDownloader a;

  public o_2(ProgressiveDownloader downloader) {
    this.a = downloader;
  }

  @Override
  public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
    ProgressiveDownloader.a(this.a, requestLength, bytesCached, newBytesCached);
  }
}
