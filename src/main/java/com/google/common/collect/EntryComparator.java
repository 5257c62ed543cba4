/*
 * Orders map entries by key: each compare call passes the stored key comparator and both
 * arguments, cast to Map.Entry, to ImmutableSortedMap.compareEntryKeys.
 */
package com.google.common.collect;

import java.util.Comparator;
import java.util.Map;

public final class EntryComparator implements Comparator {

  public final Comparator comparator;

  public EntryComparator(Comparator comparator) {
    this.comparator = comparator;
  }

  @Override
  public final int compare(Object arg0, Object arg1) {
    return ImmutableSortedMap.compareEntryKeys(comparator, (Map.Entry) arg0, (Map.Entry) arg1);
  }
}
