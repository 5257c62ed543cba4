/*
 * Predicate that casts each item to WordItem and returns WordDetailActivity.isWordIncluded for it
 * and the captured activity.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.WordItem;

import java.util.function.Predicate;

public final class WordDetailFilter implements Predicate {
   public final WordDetailActivity activity;

   public WordDetailFilter(WordDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean test(Object item) {
      // A non-WordItem item throws ClassCastException here before the check runs.
      return WordDetailActivity.isWordIncluded(this.activity, (WordItem)item);
   }
}
