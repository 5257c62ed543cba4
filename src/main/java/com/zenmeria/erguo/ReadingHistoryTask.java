/*
 * A Runnable that carries three strings and an index array to ReadingHistoryActivity.bindSummary
 * on the stored activity, in the order the constructor received them.
 */
package com.zenmeria.erguo;

public final class ReadingHistoryTask implements Runnable {
    public final ReadingHistoryActivity activity;
    public final String first;
    public final String second;
    public final String third;
    /**
     * Only the reference is stored, so changes made to the array before run are seen by
     * bindSummary.
     */
    public final int[] indices;

    public ReadingHistoryTask(ReadingHistoryActivity activity, String first, String second, String third, int[] indices) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.indices = indices;
    }

    @Override
    public final void run() {
        activity.bindSummary(first, second, third, indices);
    }
}
