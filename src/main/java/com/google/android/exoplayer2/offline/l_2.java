/*
 * Static methods with empty bodies, each taking a listener and a manager first, followed by the
 * event's own values, and returning without reading any argument.
 */
package com.google.android.exoplayer2.offline;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.scheduler.Requirements;

/** No-op {@link DownloadManager.Listener} callbacks. */
public final class l_2 {
  /**
   * The exception may be null, and the empty body never touches it.
   */
  public static void a(DownloadManager.Listener listener,
      DownloadManager downloadManager, Download download, @Nullable Exception exception) {
  }

  public static void b(DownloadManager.Listener listener,
      DownloadManager downloadManager, Download download) {
  }

  public static void c(DownloadManager.Listener listener,
      DownloadManager downloadManager, boolean flag) {
  }

  public static void d(DownloadManager.Listener listener, DownloadManager downloadManager) {
  }

  public static void e(DownloadManager.Listener listener, DownloadManager downloadManager) {
  }

  /**
   * The requirements and notMetRequirements values are accepted but ignored like every other
   * argument.
   */
  public static void f(DownloadManager.Listener listener,
      DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
  }

  public static void g(DownloadManager.Listener listener,
      DownloadManager downloadManager, boolean flag) {
  }
}
