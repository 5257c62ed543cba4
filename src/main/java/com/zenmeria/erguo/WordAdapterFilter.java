/*
 * Stateless raw Predicate whose test passes each item, uncast, to
 * WordListActivity.WordAdapter.isSelectedWord.
 */
package com.zenmeria.erguo;

import java.util.function.Predicate;

public final class WordAdapterFilter implements Predicate {
   @Override
   public final boolean test(Object item) {
      return WordListActivity.WordAdapter.isSelectedWord(item);
   }
}
