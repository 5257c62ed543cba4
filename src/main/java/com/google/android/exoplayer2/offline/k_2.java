/*
 * Comparator over Download objects that delegates ordering to InternalHandler.a after casting;
 * non-Download arguments throw ClassCastException.
 */
package com.google.android.exoplayer2.offline;

import java.util.Comparator;

/** Compares two {@link Download} instances. */
public final class k_2 implements Comparator {

  @Override
  public int compare(Object download1, Object download2) {
    return DownloadManager.InternalHandler.a((Download) download1, (Download) download2);
  }
}
