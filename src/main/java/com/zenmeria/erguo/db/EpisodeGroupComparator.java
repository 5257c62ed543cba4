/*
 * Adapts QuestionHistoryMgr.compareEpisodeGroups to a raw Comparator; both arguments must be
 * EpisodeGroup instances, or the cast throws ClassCastException.
 */
package com.zenmeria.erguo.db;

import java.util.Comparator;

public final class EpisodeGroupComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return QuestionHistoryMgr.compareEpisodeGroups((QuestionHistoryMgr.EpisodeGroup)o, (QuestionHistoryMgr.EpisodeGroup)o2);
    }
}
