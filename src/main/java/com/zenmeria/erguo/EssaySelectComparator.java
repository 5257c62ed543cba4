/*
 * Raw Comparator that casts both arguments to WordItem and leaves the ordering to
 * EssaySelectActivity.compareByWord.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.WordItem;

import java.util.Comparator;

public final class EssaySelectComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return EssaySelectActivity.compareByWord((WordItem)first, (WordItem)second);
   }
}
