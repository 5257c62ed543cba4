/*
 * Orders WordItem objects by handing every comparison to WordListActivity.compareByWord, for use
 * with sorts that take a Comparator.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.WordItem;

import java.util.Comparator;

public final class WordItemComparator implements Comparator<WordItem> {

    @Override
    public final int compare(WordItem a, WordItem b) {
        return WordListActivity.compareByWord(a, b);
    }
}
