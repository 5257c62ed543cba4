/*
 * Static helpers that answer cursor-position questions or move a DownloadCursor to a target
 * position computed from getPosition and getCount.
 */
package com.google.android.exoplayer2.offline;

import androidx.media3.exoplayer.offline.DownloadCursor;

/** Position and navigation helpers for {@link DownloadCursor}. */
public final class a_2 {

  /**
   * True when the cursor is empty or one past the last row, for example count 3 and position 3.
   */
  public static boolean a(DownloadCursor cursor) {
    return cursor.getCount() == 0 || cursor.getPosition() == cursor.getCount();
  }

  /**
   * True when the cursor is empty or before the first row, at position -1.
   */
  public static boolean b(DownloadCursor cursor) {
    return cursor.getCount() == 0 || cursor.getPosition() == -1;
  }

  public static boolean c(DownloadCursor cursor) {
    return cursor.getPosition() == 0 && cursor.getCount() != 0;
  }

  /**
   * With count 0 the target would be -1, so the count check keeps an empty cursor at -1 from
   * matching.
   */
  public static boolean d(DownloadCursor cursor) {
    int count = cursor.getCount();
    return cursor.getPosition() == count - 1 && count != 0;
  }

  public static boolean e(DownloadCursor cursor) {
    return cursor.moveToPosition(0);
  }

  public static boolean f(DownloadCursor cursor) {
    // On an empty cursor this asks moveToPosition for -1.
    return cursor.moveToPosition(cursor.getCount() - 1);
  }

  public static boolean g(DownloadCursor cursor) {
    // The result is whatever moveToPosition reports for the computed target.
    return cursor.moveToPosition(cursor.getPosition() + 1);
  }

  public static boolean h(DownloadCursor cursor) {
    return cursor.moveToPosition(cursor.getPosition() - 1);
  }

}
